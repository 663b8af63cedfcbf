package com.ixrotor;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import contestserver.ContestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets its own contest server stand-in on a free port, the app pointed at it, and a
 * phone that runs the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    ContestServer server;
    Phone phone = new Phone();

    @Before
    public void startServer() {
        server = ContestServer.start(0);
        Constants.updateUrl = server.updateUrl();
        Constants.baseUrl = server.apiUrl();
        PUBGApp.currUser = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the app with the demo user's stored login, as after an earlier log-in. */
    TournamentListActivity signedIn() {
        SharedPreferencePersistent prefs = PUBGApp.getGlobalPrefs();
        prefs.setIntroShown(true);
        prefs.setPolicyRead(true);
        prefs.setString("login_mobile", "9876543210");
        prefs.setString("login_password", "secret123");
        phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        TournamentListActivity list = phone.until(TournamentListActivity.class);
        phone.until(() -> list.mRecyclerView.getAdapter().getItemCount() > 0);
        return list;
    }

    ContestServer.User user(int personId) {
        return server.users.stream().filter(u -> u.PersonID == personId).findFirst().get();
    }

    /** Binds a new row holder of the list to the row at from, then to the row at to, as scrolling recycles it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    View rebound(RecyclerView list, int from, int to, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(from));
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return holder.itemView.findViewById(id);
    }

    void click(int id) {
        View view = phone.top().findViewById(id);
        assertNotNull("no view " + id + " on " + phone.describe(), view);
        view.performClick();
        phone.run(100);
    }

    void type(int id, String text) {
        ((TextView) phone.top().findViewById(id)).setText(text);
    }

    CharSequence error(int id) {
        return ((TextView) phone.top().findViewById(id)).getError();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the latest SweetAlert dialog to show and returns it. */
    SweetAlertDialog alert() {
        phone.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    void press(SweetAlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        phone.run(300);
    }
}
