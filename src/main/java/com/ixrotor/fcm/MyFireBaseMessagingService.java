/*
 * Turns incoming Firebase data messages into a system notification that opens SplashActivity. For
 * each message with a data payload it takes the title and body entries, briefly wakes the screen
 * if it is off, and then posts the notification under a fixed tag and id. Messages with only a
 * notification payload are just logged.
 */
package com.ixrotor.fcm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrotor.R;
import com.ixrotor.SplashActivity;

import java.util.List;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFireBaseMessagingService";
    private static int NOTIFICATION_ID = 237;
    private RemoteMessage mRemoteMessage;
    private Context mContext;

    private String strMessage, strTitle;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        mContext = getBaseContext();
        mRemoteMessage = remoteMessage;
        // Only a data payload builds a notification. Any exception while building it is logged and
        // not rethrown.
        if (remoteMessage.getData().size() > 0) {
            try {
                // A missing "body" or "title" key yields null here.
                strMessage = remoteMessage.getData().get("body");
                strTitle = remoteMessage.getData().get("title");

                wakePhone();
                createNotificationBuilder(strTitle, strMessage);

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            }
        }
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getData() != null) {
            Log.e(TAG, "Message Data Body: " + remoteMessage.getData().toString());
        }
    }

    /**
     * Looks at the top activity of the most recent running task and reports whether its package
     * name matches a fixed name, ignoring case. It reads element 0, so an empty task list throws.
     */
    public boolean checkAppRunning() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        return componentInfo.getPackageName().equalsIgnoreCase("com.pubgtoornament");
    }

    private void createNotificationBuilder(String notificationTitle, String notificationText) {

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent;

        resultIntent = new Intent(this, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP with
        // SINGLE_TOP reuses an existing SplashActivity at the top of the task instead of stacking
        // a new one.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                mContext, "PUBGIC")
                .setSmallIcon(R.drawable.ic_pubg_small)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(notificationTitle)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{500, 500})
                .setContentText(notificationText);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent and overwrites its extras.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // A constant tag and id make each new message replace the previous notification instead of
        // adding another.
        mNotificationManager.notify("PUBGIC", NOTIFICATION_ID, mBuilder.build());
    }

    public void wakePhone() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        Log.e("screen on.........", "" + screenOn);
        if (!screenOn) {
            // Turn the screen on briefly and keep the CPU awake for the notification
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.ON_AFTER_RELEASE, "MyLock");
            // The timeout releases each lock by itself after 5000 ms, so no release call is
            // needed.
            wl.acquire(5000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wl_cpu.acquire(5000);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("MessagingService", "onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("MessagingService", "onStart");
    }

}
