// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message handed in as a Bundle. Keys
// "gcm.notification.title" and "gcm.notification.body" make its notification (getNotification;
// shrunk c() title, a() body); every other key except "from" and those starting "gcm." or
// "google." is its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    static final String TITLE_KEY = "gcm.notification.title";
    static final String BODY_KEY = "gcm.notification.body";

    private final Map<String, String> data;
    private final Notification notification;
    private final String messageId;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> values = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null && !key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                values.put(key, value.toString());
            }
        }
        data = Collections.unmodifiableMap(values);
        String title = bundle.getString(TITLE_KEY);
        String body = bundle.getString(BODY_KEY);
        notification = title == null && body == null ? null : new Notification(title, body);
        messageId = bundle.getString("google.message_id");
    }

    public String getMessageId() {
        return messageId;
    }

    /** getMessageId */
    public String X1() {
        return getMessageId();
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        /** getBody */
        public String a() {
            return getBody();
        }

        /** getTitle */
        public String c() {
            return getTitle();
        }
    }
}
