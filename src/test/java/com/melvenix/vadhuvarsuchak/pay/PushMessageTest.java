/*
 * Covers push messages for a signed-in member. A message handed to the messaging service yields
 * one notification and, on the main screen, a dialog whose negative button opens the message's
 * link. One test delivers the message while the main screen runs. One taps the notification and
 * goes through the splash screen to the main screen. One checks the topics joined after start-up,
 * and that INTEREST_PENDING is left once a received request is written. Each test begins from a
 * fresh process with the same seeded member.
 */
package com.melvenix.vadhuvarsuchak.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.receiver.MyFirebaseMessagingService;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Set;

/** Issue 15: push messages and their topics, for a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Before
    public void member() {
        AppStart.freshProcess();
        TestWorld.member("member@example.org", "B1001", null);
        TestWorld.signedInPrefs("B1001");
    }

    /** Hands a notification message in, as the messaging service delivers one. */
    private static void handInMessage() {
        // The gcm.notification keys give the notification's title and body, and url travels as a
        // plain data field.
        Intent message = new Intent(FirebaseMessagingService.MESSAGING_EVENT)
                .putExtra("gcm.notification.title", "Meet-up")
                .putExtra("gcm.notification.body", "Sunday 10 am at the hall")
                .putExtra("url", "https://example.org/meet");
        // The service is built and started by hand with the message intent, then given 200 ms for
        // its work to run.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        AppStart.await(() -> false, 200);
    }

    private static Notification onlyNotification() {
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Each handed-in message must post exactly one notification.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static void assertMessageDialog(MainActivity main) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Meet-up", shadowOf(dialog).getTitle().toString());
        assertEquals("Sunday 10 am at the hall", shadowOf(dialog).getMessage().toString());
        // The negative button is the one that opens the link.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A zero wait runs what the click queued before the started activity is read.
        AppStart.await(() -> false, 0);
        Intent go = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        assertEquals(Uri.parse("https://example.org/meet"), go.getData());
    }

    @Test
    public void messageWhileMainRunsShowsDialogAndNotification() {
        MainActivity main = (MainActivity) new AppStart().follow(2, 5000).screens.get(1);

        handInMessage();

        assertMessageDialog(main);
        Notification notification = onlyNotification();
        // Posted on default_channel, with the message body as its text.
        assertEquals("default_channel", notification.getChannelId());
        assertEquals("Sunday 10 am at the hall", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tappedNotificationOpensMainWithTheMessage() {
        handInMessage();

        Intent tap = shadowOf(onlyNotification().contentIntent).getSavedIntent();
        // The tap opens the splash screen first, which must forward to the main screen within five
        // seconds.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Intent next = AppStart.awaitNextStarted(AppStart.launch(tap), 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen built from the forwarded intent shows the same dialog, so the message
        // must travel along in the intents.
        assertMessageDialog((MainActivity) AppStart.launch(next));
    }

    @Test
    public void topicsFollowGenderAndReceivedRequests() {
        new AppStart().follow(2, 5000);
        // Gives the topic subscriptions made during start-up time to finish.
        AppStart.await(() -> false, 200);

        Set<String> topics = FirebaseMessaging.getSubscribedTopics();
        // Of the gender topics only FEMALE is joined; MALE and the catch-all ALL are not.
        assertTrue(topics.contains("FEMALE"));
        assertFalse(topics.contains("MALE"));
        assertFalse(topics.contains("ALL"));
        // INTEREST_PENDING is joined at start; the received request written below must make the
        // app leave it.
        assertTrue(topics.contains("INTEREST_PENDING"));

        FirebaseDatabase.getInstance().getReference("Meetings/B1001/ReceivedRequests/r1").setValue("B2002");
        AppStart.await(() -> false, 200);
        assertFalse(FirebaseMessaging.getSubscribedTopics().contains("INTEREST_PENDING"));
    }
}
