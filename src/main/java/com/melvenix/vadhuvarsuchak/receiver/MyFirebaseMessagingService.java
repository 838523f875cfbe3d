/*
 * Handles Firebase Cloud Messaging callbacks. An incoming message that carries a notification
 * payload becomes a system notification and an in-app local broadcast. The optional "url" value is
 * read from the data payload and passed to showNotification. showNotification builds an intent
 * that opens SplashActivity with title, message and url extras, wraps it in a PendingIntent, and
 * broadcasts the same extras under the "message" action. It then posts the notification on the
 * "default_channel" channel, creating that channel first on Android O and later. Token refreshes
 * are logged and handed to sendRegistrationToServer.
 */
package com.melvenix.vadhuvarsuchak.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.razorpay.R;

import app.util.CommonUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	/**
	 * Called when message is received.
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// check if there is data payload in push notification
		String url = null;
		// The url is read only when the data map is non-empty. Otherwise it stays null and no url
		// extra is added later.
		if (remoteMessage.getData().size() > 0) {
			Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData().get("url"));
			url = remoteMessage.getData().get("url");
		}

		// Data-only messages, which have no notification part, produce no notification and no
		// broadcast.
		if (remoteMessage.getNotification() != null) {
			showNotification(remoteMessage, url);
		}
	}

	/**
	 * Called when a new FCM registration token is generated.
	 */
	@Override
	public void onNewToken(String token) {
		CommonUtils.logDebug("MyFirebaseMsgService", "Refreshed token: " + token);

		sendRegistrationToServer(token);
	}

	public final void sendRegistrationToServer(String token) {
	}
	/**
	 * Create and show a simple notification containing the received FCM message.
	 *
	 * @param remoteMessage FCM message body received.
	 */
	public final void showNotification(RemoteMessage remoteMessage, String url) {
		// CLEAR_TOP brings an existing SplashActivity to the front and removes any activities
		// above it, instead of stacking another copy.
		Intent intent = new Intent(this, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The same two notification values go into both the launch intent and the broadcast under
		// the keys "title" and "message".
		intent.putExtra("title", remoteMessage.getNotification().c());
		intent.putExtra("message", remoteMessage.getNotification().a());
		if (url != null) {
			intent.putExtra("url", url);
		}
		PendingIntent pendingIntent;
		// From Android 12 (API 31) onward a PendingIntent must declare its mutability explicitly,
		// or creation fails. Older versions do not accept that requirement in the same way, which
		// is why the flags are chosen by version.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			// Request code 0 with FLAG_UPDATE_CURRENT means each new message replaces the extras
			// of the previous pending intent. FLAG_ONE_SHOT lets it fire only once.
			pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		} else {
			pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		}

		//Broadcasting Notification
		Intent i = new Intent("message");
		i.putExtra("title", remoteMessage.getNotification().c());
		i.putExtra("message", remoteMessage.getNotification().a());
		if (url != null) {
			i.putExtra("url", url);
		}
		// Components in this app that registered for the "message" action receive the title,
		// message and url without opening the notification.
		LocalBroadcastManager.getInstance(this).sendBroadcast(i);

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The channel id "default_channel" must match the channel created below, or the
		// notification will not show on Android O and later.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default_channel")
				.setDefaults(Color.WHITE)
				.setSmallIcon(com.rishteydhaage.mumbaidigambarjainsamiti1.R.drawable.notification_icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(remoteMessage.getNotification().a())
				.setAutoCancel(true)
				.setSound(soundUri)
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setContentIntent(pendingIntent)
				.setColor(getResources().getColor(us.zoom.videomeetings.R.color.colorAccent))
				.setStyle(
						new NotificationCompat.BigTextStyle()
								.bigText(remoteMessage.getNotification().a())
								.setBigContentTitle(getString(R.string.app_name))
				)
				.setAutoCancel(true);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The id is always 0, so each new notification replaces the one already shown instead of
		// adding another.
		int notificationId = 0;

		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists does not duplicate it. The resource
			// default_notification_channel_id is used here as the visible channel name, not as its
			// id.
			NotificationChannel channel = new NotificationChannel("default_channel",
					getString(com.rishteydhaage.mumbaidigambarjainsamiti1.R.string.default_notification_channel_id),
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}

		// The channel is created before notify, so on a first run the notification already has a
		// channel to post to.
		notificationManager.notify(notificationId, notificationBuilder.build());
	}
}
