// Stand-in for the meeting SDK's notification manager: chat, reminder and call notifications on
// the "zm_chat" channel of Android's NotificationManager.
package com.belrozo.videobox.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import us.zoom.proguard.NotificationContent;
import us.zoom.proguard.ReminderSessionInfo;

public class NotificationMgr {
    public static final String CHANNEL_ID = "zm_chat";
    private static final int CHAT_NOTIFICATION_BASE = 1000;

    public static void removeAllNotifications(Context context) {
        manager(context).cancelAll();
    }

    public static void cancelNotification(Context context, int id) {
        manager(context).cancel(id);
    }

    public static NotificationContent.Builder buildChatNotification(Context context, int messageId, String senderName,
            String message, int unused, String senderId, boolean isAddContact) {
        return new NotificationContent.Builder(CHAT_NOTIFICATION_BASE + messageId, senderId)
                .setTitle(senderName)
                .setContent(message);
    }

    public static void showReminderNotification(Context context, boolean sound, int unused, String senderId,
            NotificationContent.Builder builder, ReminderSessionInfo session) {
        show(context, builder.build(), sound, session.getServerTime());
    }

    public static void showChatNotification(Context context, boolean sound, int unused, String unusedGroup,
            String senderId, String messageId, long serverTime, NotificationContent.Builder builder, boolean isAddContact) {
        show(context, builder.build(), sound, serverTime);
    }

    private static void show(Context context, NotificationContent content, boolean sound, long when) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(content.title)
                .setContentText(content.content)
                .setAutoCancel(true)
                .setSilent(!sound);
        if (when > 0) {
            builder.setWhen(when).setShowWhen(true);
        }
        manager(context).notify(content.id, builder.build());
    }

    static NotificationManager manager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }
}
