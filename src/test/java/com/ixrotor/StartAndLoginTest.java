/*
 * Starts the app from SplashActivity and checks where it ends up. Depending on the server's
 * settings and on the intro, policy and stored-login flags in the global preferences, that is the
 * update notice, the intro, log-in, the policy or the tournament list. Settings present on the
 * server at launch are copied into Constants, which the screens read later. The log-in is checked
 * in order: empty fields, a refused password, an accepted one, and the storing of the credentials
 * that let the next launch skip the log-in screen.
 */
package com.ixrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** Launch, update check, intro, log in with the policy, auto log-in, sign out. */
public class StartAndLoginTest extends AppCase {

    @Test
    public void newerLiveVersionShowsTheUpdateTextAndGoesNoFurther() {
        // A live version code of 4 is expected to be ahead of the app's own, so the splash shows
        // the server's message and goes no further.
        server.settings.addProperty("ic_live_version_code", 4);
        server.settings.addProperty("error", "Please <b>update</b> the app");
        SplashActivity splash = (SplashActivity) phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        phone.until(() -> splash.txtError.getVisibility() == View.VISIBLE);
        // The message is rendered as HTML, so the displayed text drops the <b> tags.
        assertEquals("Please update the app", splash.txtError.getText().toString());
        // Another half second of running shows that the splash does not move on after showing the
        // notice.
        phone.run(500);
        assertTrue(phone.top() instanceof SplashActivity);
    }

    @Test
    public void firstRunLoadsSettingsThenIntroThenLogIn() {
        server.settings.addProperty("MinDepositAmt", 25);
        phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        IntroActivity intro = phone.until(IntroActivity.class);
        // The server's MinDepositAmt of 25 becomes Constants.minDeposit, and the banner URL is
        // built from the server's base URL.
        assertEquals(25, Constants.minDeposit);
        assertEquals(server.baseUrl() + "banner.png", Constants.topBannerImageUrl);
        assertEquals(8, intro.viewPager.getAdapter().getCount());

        click(R.id.btnStart);
        phone.until(LoginActivity.class);
        // This flag makes later launches skip the intro, as the next test relies on.
        assertTrue(PUBGApp.getGlobalPrefs().isIntroShown());
    }

    @Test
    public void logInMarksEmptyFieldsShowsRefusalAndStoresTheUser() {
        PUBGApp.getGlobalPrefs().setIntroShown(true);
        phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        phone.until(LoginActivity.class);

        click(R.id.login_button);
        // The password field is checked only after the mobile number is filled, so the two errors
        // appear on separate taps.
        assertEquals("This field is required", error(R.id.mobile).toString());

        type(R.id.mobile, "9876543210");
        click(R.id.login_button);
        assertEquals("This field is required", error(R.id.password).toString());

        type(R.id.password, "wrong");
        click(R.id.login_button);
        // The refusal comes back from the server, so the toast is polled, and the log-in screen
        // stays on top.
        phone.until(() -> "Invalid mobile number or password".equals(toast()));
        assertTrue(phone.top() instanceof LoginActivity);

        type(R.id.password, "secret123");
        click(R.id.login_button);
        // the policy opens over the list until accepted
        phone.until(PolicyActivity.class);
        click(R.id.btnAccept);
        phone.until(TournamentListActivity.class);
        assertTrue(PUBGApp.getGlobalPrefs().isPolicyRead());
        SharedPreferencePersistent prefs = PUBGApp.getGlobalPrefs();
        assertEquals("9876543210", prefs.getString("login_mobile"));
        assertEquals("secret123", prefs.getString("login_password"));
        assertEquals("RotorKing", prefs.getLoggedUser().getPersonAttributes().get(1).getValue());
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("secret123")));   // sent in the body
    }

    @Test
    public void storedLoginGoesStraightToTheListAndARefusedOneToLogIn() {
        TournamentListActivity list = signedIn();
        phone.until(() -> list.txtHello.getText().toString().equals("Hello RotorKing, welcome back"));
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("secret123")));

        // Changing the password on the server makes the stored credentials fail, so the next
        // launch ends on log-in instead of the list.
        user(1).Password = "changed";
        phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        phone.until(LoginActivity.class);
    }

    @Test
    public void failedServerCallsAtStartShowAMessageOrGoOnToLogIn() {
        // Pointing the update check at an unknown path makes it fail, and the splash shows a
        // "Something went wrong" message.
        Constants.updateUrl = server.baseUrl() + "missing";
        SplashActivity splash = (SplashActivity) phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        phone.until(() -> splash.txtError.getVisibility() == View.VISIBLE);
        assertTrue(splash.txtError.getText().toString().startsWith("Something went wrong"));

        // the settings call and the stored log-in each fail on the server (HTTP 500)
        Constants.updateUrl = server.updateUrl();
        server.settings.remove("MinDepositAmt");
        PUBGApp.getGlobalPrefs().setIntroShown(true);
        PUBGApp.getGlobalPrefs().setString("login_mobile", "9876543210");
        PUBGApp.getGlobalPrefs().setString("login_password", "secret123");
        user(1).Password = null;
        phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Even when both of the later calls fail, the app still reaches log-in and shows a toast.
        phone.until(LoginActivity.class);
        assertEquals("Something went wrong, please try again.", toast());
    }

    @Test
    public void signOutClearsTheLoginAndOpensLogIn() {
        TournamentListActivity list = signedIn();
        // The shadow calls the menu handler directly, as a tap on the sign-out item would.
        shadowOf(list).clickMenuItem(R.id.signout);
        phone.until(LoginActivity.class);
        // The list is either still finishing or already destroyed, depending on whether a step has
        // closed it yet.
        assertTrue(list.isFinishing() || list.isDestroyed());
        assertEquals("", PUBGApp.getGlobalPrefs().getString("login_mobile"));
        assertEquals(null, PUBGApp.getGlobalPrefs().getLoggedUser());
    }

    @Test
    public void roomScreensOpenWithTheirLayouts() {
        // Each room screen opens with no extras and does not finish itself on start.
        assertFalse(phone.launch(RoomInfoActivity.class, new Intent()).isFinishing());
        assertFalse(phone.launch(RoomResultActivity.class, new Intent()).isFinishing());
    }
}
