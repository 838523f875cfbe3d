/*
 * Posts a high-importance notification that opens SplashActivity with the given book ID and
 * activity name as extras. On Android O and newer it first creates the "my_meeting" channel, which
 * the builder targets. Each notification gets a random ID that also serves as its PendingIntent
 * request code.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.razorpay.R;

import androidx.core.app.NotificationCompat;

import java.util.Random;

public class NotificationHelper {

    public static int randomNotificationId() {
        // nextInt(99996) gives 0 to 99995, so IDs fall from 3 to 99998. Two calls can return the
        // same ID, and the later notify then replaces the earlier notification.
        return new Random().nextInt(99996) + 3;
    }

    public static void showNotification(Context context, String message, String bookId, String whichActivity) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelSupport.ensureSupported();
            // Creating a channel whose ID already exists keeps the user's settings for it and only
            // updates its name.
            NotificationChannel notificationChannel2 = new NotificationChannel(
                    "my_meeting",
                    context.getString(R.string.app_name) + " Main",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel2);
        }

        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("BookID", bookId);
        intent.putExtra("WhichActivity", whichActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int notificationId = randomNotificationId();
        // The random request code keeps PendingIntents of different notifications apart, so one's
        // extras do not overwrite another's; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The "Notification" channel passed here is replaced by setChannelId("my_meeting") below,
        // so "my_meeting" is the channel used.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Notification")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setPriority(0)
                .setContentIntent(pendingIntent)
                .setColor(context.getResources().getColor(us.zoom.videomeetings.R.color.colorAccent))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(context.getString(R.string.app_name)))
                .setChannelId("my_meeting")
                .setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
