/*
 * Stand-in for Firebase Cloud Messaging's service (push service, can't be reached here): a started
 * intent is the delivered message; its string extras become a RemoteMessage for onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        String body = null;
        for (String key : intent.getExtras().keySet()) {
            String value = intent.getStringExtra(key);
            if (RemoteMessage.NOTIFICATION_BODY.equals(key)) {
                body = value;
            } else if (value != null) {
                data.put(key, value);
            }
        }
        onMessageReceived(new RemoteMessage(data, body));
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
