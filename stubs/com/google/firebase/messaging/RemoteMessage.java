/*
 * Stand-in for Firebase Cloud Messaging's message (push service): the data pairs and, where the
 * extra "notification_body" came, a notification with that body.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    public static final String NOTIFICATION_BODY = "notification_body";

    private final Map<String, String> data;
    private final Notification notification;

    RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
