/*
 * Robolectric tests of the account screens, each starting from the demo user signed in through
 * AppCase.signedIn against the contest server that AppCase starts. They drive the screens by
 * typing and clicking, and wait with phone.until for server replies. They then check both what the
 * app shows or stores and the user record on the server.
 */
package com.ixrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

/** Settings, changing the profile and the password. */
public class AccountTest extends AppCase {

    @Test
    public void settingsOpenProfileAndPassword() {
        TournamentListActivity list = signedIn();
        // The accounts menu item opens SettingsActivity; back from the profile editor must land
        // there again.
        shadowOf(list).clickMenuItem(R.id.accounts);
        phone.until(SettingsActivity.class);
        click(R.id.txtChangeProfile);
        phone.until(ChangeProfileActivity.class);
        phone.back();
        phone.until(SettingsActivity.class);
        click(R.id.txtChangePassword);
        phone.until(ChangePasswordActivity.class);
    }

    @Test
    public void profileChecksAndUpdatesTheStoredUser() {
        signedIn();
        ChangeProfileActivity profile = (ChangeProfileActivity) phone.launch(ChangeProfileActivity.class, new Intent());
        // The form is prefilled from the stored user's mobile number.
        assertEquals("9876543210", profile.mobile.getText().toString());
        type(R.id.email, "rotor.example.com");
        click(R.id.login_button);
        // A malformed email is reported as a field error right after the click.
        assertEquals("This email address is invalid", error(R.id.email).toString());

        type(R.id.email, "rotor@example.com");
        type(R.id.namePUBG, "SniperQueen");
        click(R.id.login_button);
        // The server refuses a game name that another user holds, and the app shows a toast.
        phone.until(() -> "This PUBG name is already taken".equals(toast()));

        type(R.id.namePUBG, "RotorKing2");
        click(R.id.login_button);
        phone.until(() -> profile.isDestroyed());
        // Success updates the server record, the stored user's second attribute (the game name)
        // and currUser's email.
        assertEquals("RotorKing2", user(1).PubgName);
        assertEquals("RotorKing2", PUBGApp.getGlobalPrefs().getLoggedUser().getPersonAttributes().get(1).getValue());
        assertEquals("rotor@example.com", PUBGApp.getCurrUser().getEmail());
    }

    @Test
    public void passwordNeedsTheRightOldOne() {
        signedIn();
        ChangePasswordActivity password = (ChangePasswordActivity) phone.launch(ChangePasswordActivity.class, new Intent());
        click(R.id.btnVerify);
        assertEquals("This field is required", error(R.id.oldPassword).toString());
        type(R.id.oldPassword, "secret123");
        type(R.id.newPassword, "secret123");
        click(R.id.btnVerify);
        // Equal old and new passwords are caught with a toast.
        assertEquals("New Password can not be same as old password", toast());

        type(R.id.oldPassword, "guess");
        type(R.id.newPassword, "n3wpass");
        click(R.id.btnVerify);
        phone.until(() -> "Old password is incorrect".equals(toast()));
        // A wrong old password keeps the screen open for another try.
        assertTrue(!password.isFinishing());

        // The new password field still holds n3wpass from the previous attempt.
        type(R.id.oldPassword, "secret123");
        click(R.id.btnVerify);
        phone.until(() -> password.isDestroyed());
        assertEquals("n3wpass", user(1).Password);
        // Neither password may appear as plain text in any request the server recorded during the
        // test.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("n3wpass") || r.contains("secret123")));
    }
}
