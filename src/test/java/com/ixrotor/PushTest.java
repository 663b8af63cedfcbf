/*
 * Covers push messages and the push token. The first test starts the messaging service directly
 * with a title and a body while the screen is off. It then checks the posted notification, its
 * channel, the activity that a tap opens and the wake lock taken. The second test installs the
 * Play services package and waits for the token to be cached under "_fcmTokenID". It then logs in
 * and expects the server's user record to hold the same token.
 */
package com.ixrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.PowerManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixrotor.fcm.MyFireBaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Push notifications and the push token. */
public class PushTest extends AppCase {

    @Test
    public void dataMessageBecomesANotificationThatOpensTheAppAndWakesTheScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // With the screen off, the message is expected to take a wake lock, which the last
        // assertion checks.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        Intent message = new Intent().putExtra("title", "Match #101").putExtra("body", "Room details are out");
        // Starts the service as the system would, with flags 0 and start id 1, so the extras of
        // the intent act as the message data.
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("PUBGIC", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("PUBGIC"));
        assertEquals("Room details are out", shadowOf(notification).getContentText().toString());
        // The activity the tap opens is read from the saved intent of the notification's pending
        // intent.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void logInStoresThePushTokenAndSendsIt() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        // Marking the policy as read lets the log-in land on the list instead of the policy
        // screen.
        PUBGApp.getGlobalPrefs().setPolicyRead(true);
        phone.launch(LoginActivity.class, new Intent());
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is expected in the preferences before any log-in happens, just from opening
        // the log-in screen.
        phone.until(() -> token.equals(PUBGApp.getGlobalPrefs().getString("_fcmTokenID")));

        type(R.id.mobile, "+919876543210");
        type(R.id.password, "secret123");
        click(R.id.login_button);
        phone.until(TournamentListActivity.class);
        assertEquals(token, user(1).PushToken);
    }
}
