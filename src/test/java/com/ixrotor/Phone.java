/*
 * Keeps its own back stack of Robolectric activity controllers, alongside the intents that started
 * them, and moves it forward one step() at a time. Each step idles the main looper for 50 ms of
 * simulated time. It then builds every activity the app asked to start, closes the ones that are
 * finishing, hands each result to the activity below, and sleeps 10 ms of real time. until()
 * repeats step() until a condition holds or 15 real seconds pass, and run() repeats it for a fixed
 * real time. texts() and describe() report what the top screen shows, so a timeout message names
 * the screen and its texts.
 */
package com.ixrotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a phone would under Robolectric: runs the main looper, starts each activity of
 * the app that the screens start, closes finished ones and hands results back. Intents for other
 * apps (browser, share chooser, the game) are kept in {@link #outside}.
 */
public class Phone {

    /**
     * stack and starts stay aligned by index: start() appends to both and close() removes the same
     * index from both, so starts.get(i) is the intent that started stack.get(i).
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Intent> starts = new ArrayList<>();
    /**
     * Holds implicit intents and intents whose target class cannot be loaded here, in the order
     * the app started them; it is never cleared.
     */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * setClass gives the intent a component, so start() builds the activity instead of filing it
     * under outside; the new activity is the last one pushed, so top() returns it.
     */
    public Activity launch(Class<? extends Activity> screen, Intent intent) {
        start(intent.setClass(RuntimeEnvironment.getApplication(), screen));
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> screen) {
        Activity top = top();
        // Fails with the name of the screen actually on top, or "no screen", instead of a
        // ClassCastException.
        if (!screen.isInstance(top)) {
            throw new AssertionError("on " + (top == null ? "no screen" : top.getClass().getSimpleName()) + ", not " + screen.getSimpleName());
        }
        return (T) top;
    }

    /** Runs the phone until the condition holds; fails after 15 s. */
    public void until(BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time; each pass moves the looper 50 ms and
        // sleeps 10 ms, so a condition that never holds ends in an AssertionError after about 15
        // s.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + describe());
            }
            step();
        }
    }

    public <T extends Activity> T until(Class<T> screen) {
        until(() -> screen.isInstance(top()));
        return top(screen);
    }

    /** Runs the phone for the given real time. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    public void back() {
        // Calls onBackPressed on the top activity directly; the single step that follows closes it
        // if it finished and delivers any result it set.
        top().onBackPressed();
        step();
    }

    void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        // Activities built in this loop may start further activities during setup(), and the loop
        // keeps taking intents until none are left.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            start(next);
        }
        // Walks from the top down, so removing index i does not shift the entries still to be
        // checked below it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                close(i);
            }
        }
        try {
            // The real sleep gives other threads, such as network replies, time to post to the
            // looper before the next idle.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void start(Intent intent) {
        // An intent with no component is for another app, such as a browser or a chooser, and is
        // only recorded.
        if (intent.getComponent() == null) {
            outside.add(intent);
            return;
        }
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            outside.add(intent);
            return;
        }
        // Follows a real launch: the old top is paused, the new activity is created, started and
        // resumed by setup(), and only then is the old top stopped.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(screen, intent).setup());
        starts.add(intent);
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
    }

    private void close(int index) {
        ActivityController<? extends Activity> closing = stack.remove(index);
        Intent startedWith = starts.remove(index);
        // After the removal, an index equal to the new size means the closed activity was last,
        // i.e. on top; for example, closing index 2 of 3 leaves size 2.
        boolean wasTop = index == stack.size();
        if (wasTop) {
            closing.pause();
        }
        if (index > 0) {
            Activity below = stack.get(index - 1).get();
            // A result is passed on only when the closing activity set a result intent, so
            // RESULT_CANCELED with no data never reaches the activity below; WalletTest delivers
            // that case by hand.
            if (shadowOf(closing.get()).getResultIntent() != null) {
                shadowOf(below).receiveResult(startedWith, shadowOf(closing.get()).getResultCode(),
                        shadowOf(closing.get()).getResultIntent());
            }
            if (wasTop) {
                // Only the activity that becomes the new top is restarted and resumed; closing a
                // buried activity leaves the current top as it is.
                stack.get(index - 1).restart().resume();
            }
        }
        closing.stop().destroy();
    }

    /** The texts of the visible text views of the top screen, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skips views that are invisible or gone together with all their children, and skips empty
        // texts, so only what a user could read is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public String describe() {
        return top() == null ? "no screen" : top().getClass().getSimpleName() + " " + texts();
    }
}
