/*
 * Stand-in for Crashlytics Answers (analytics service, can't be reached here): every event is
 * only written to the log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "ContentView " + event.attributes);
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i("Answers", "Purchase " + event.attributes);
    }
}
