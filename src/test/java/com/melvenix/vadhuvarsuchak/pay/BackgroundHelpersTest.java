/*
 * Checks the work the main screen starts for a signed-in member besides showing itself: the rating
 * prompt, the member's online status, the meeting scheduler service with its notification and
 * local rows, and the release of coordinator tables. Each test starts from a fresh process and
 * seeds members, candidates and preferences through TestWorld and PreferenceStore. It then
 * launches with startApp and reads back database nodes, shared preferences, dialogs, notifications
 * or local SQL rows.
 */
package com.melvenix.vadhuvarsuchak.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.MasterDbHelper;
import app.util.PreferenceStore;

/** Issue 15: what the main screen starts for a signed-in member besides its own screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundHelpersTest {
    /**
     * Must match the prompt's message exactly, because shownDialogWith compares the whole text.
     */
    private static final String RATE_TEXT = "If you enjoy using Vadhu Var Suchak, please take a moment to rate it. Thanks for your support!";

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.freshProcess();
    }

    private static MainActivity startApp() {
        // Follows the launch through two screens; the second, at index 1, is the main screen.
        MainActivity main = (MainActivity) new AppStart().follow(2, 5000).screens.get(1);
        // The condition is never true, so this simply lets 200 ms of queued background work run
        // before the caller checks results.
        AppStart.await(() -> false, 200);
        return main;
    }

    private static void candidate(String regId, String bookId, String name) {
        Map<String, String> columns = new HashMap<>();
        columns.put("reg_id", regId);
        columns.put("book_id", bookId);
        columns.put("name", name);
        // The candidate record carries only these three columns; reg_id links it to the member's
        // book_id.
        TestWorld.candidate(columns);
    }

    private static Dialog shownDialogWith(String text) {
        // Scans every dialog shown so far, not just the latest, since other dialogs may open after
        // the prompt. A match must still be showing and carry exactly this message; with no match
        // the method returns null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && text.contentEquals(message.getText())) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void ratingPromptAfterThreeLaunchesAndThreeDays() {
        TestWorld.member("member@example.org", "B1001", null);
        TestWorld.signedInPrefs("B1001");
        // The prompt keeps its counters in the apprater preferences: launch_count,
        // date_firstlaunch and dontshowagain.
        SharedPreferences rater = app.getSharedPreferences("apprater", 0);

        startApp();
        startApp();
        startApp();
        // three launches on the first day: no prompt
        assertNull(shownDialogWith(RATE_TEXT));
        // Each startApp counts one launch, so three starts give 3.
        assertEquals(3, rater.getLong("launch_count", 0));

        // first launched four days ago: the second launch asks nothing, the third does
        rater.edit().clear().putLong("launch_count", 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
        // The count was set to 1 with a first launch four days back, so this launch makes it 2,
        // still under three, and no prompt appears.
        startApp();
        assertNull(shownDialogWith(RATE_TEXT));
        // This launch brings the count to 3 with more than three days passed, so the prompt shows.
        MainActivity main = startApp();
        Dialog prompt = shownDialogWith(RATE_TEXT);
        assertNotNull(prompt);
        // the update stand-in has no update: no install prompt beside it
        assertNull(main.findViewById(com.google.android.material.R.id.snackbar_text));

        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A zero wait only runs what the click queued, so the dontshowagain write is done before
        // it is read.
        AppStart.await(() -> false, 0);
        assertTrue(rater.getBoolean("dontshowagain", false));
        // Shown dialogs are forgotten so the next check sees only what the later launch opens;
        // dontshowagain must keep the prompt away.
        ShadowDialog.reset();
        startApp();
        assertNull(shownDialogWith(RATE_TEXT));
    }

    @Test
    public void statusWrittenUnderTheMembersRegIdOnly() {
        TestWorld.member("other@example.org", "B1003", null);
        // Two members exist, but only the signed-in B1001 has a candidate, R1001.
        TestWorld.member("member@example.org", "B1001", null);
        TestWorld.signedInPrefs("B1001");
        candidate("R1001", "B1001", "Asha");

        // In seconds like the stored LastOnline; the written value must fall between this and the
        // time after startApp.
        long before = System.currentTimeMillis() / 1000;
        startApp();

        // Status goes under the candidate's reg id R1001, found from the member's book id, not
        // under the book id itself.
        assertEquals("B", TestWorld.read("UsersBioData/R1001/AppStatus"));
        long lastOnline = Long.parseLong((String) TestWorld.read("UsersBioData/R1001/LastOnline"));
        assertTrue(lastOnline >= before && lastOnline <= System.currentTimeMillis() / 1000);

        // a member with no candidate record: nothing is written (not under UsersBioData/NA)
        FirebaseAuth.getInstance().signOut();
        // Switches the signed-in member to B1003, who has no candidate record.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("other@example.org", "secret123");
        TestWorld.signedInPrefs("B1003");
        // UsersBioData is emptied first so that any write by the next launch would show up as a
        // non-null read.
        FirebaseDatabase.getInstance().getReference("UsersBioData").removeValue();
        startApp();
        assertNull(TestWorld.read("UsersBioData"));
    }

    @Test
    public void meetingRequestNotifiesAndIsKeptLocally() {
        TestWorld.member("member@example.org", "B1001", null);
        TestWorld.signedInPrefs("B1001");
        candidate("R2002", "B2002", "Ravi");
        startApp();
        Intent scheduler = null;
        // Drains every started service and keeps the scheduler's start, since the launch may start
        // other services as well.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MyMeetingSchedulerService.class.getName().equals(started.getComponent().getClassName())) {
                scheduler = started;
            }
        }
        assertNotNull(scheduler);
        // Robolectric records started services without running them, so the captured intent is
        // used to create and start the service by hand before the writes below.
        Robolectric.buildService(MyMeetingSchedulerService.class, scheduler).create().startCommand(0, 1);

        // A request from B2002 arrives in this member's node; B2002 is candidate Ravi, whose name
        // the notification text uses.
        FirebaseDatabase.getInstance().getReference("Meetings/B1001/ReceivedRequests/r1").setValue("B2002");
        Map<String, Object> view = new HashMap<>();
        view.put("CandidateRegID", "R2002");
        view.put("ContactViewedTime", 1700000000L);
        view.put("DeviceDetails", "Pixel");
        // A profile view is written as well; it must be kept locally, and the count below shows it
        // adds no notification of its own.
        FirebaseDatabase.getInstance().getReference("CandidateDetailedProfileViewed/B1001/v1").setValue(view);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppStart.await(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("my_meeting", notification.getChannelId());
        assertEquals("You have received interest from Ravi.", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent carries the sender's book id and names the screen to open for a new
        // request.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("B2002", tap.getStringExtra("BookID"));
        assertEquals("NewRequest", tap.getStringExtra("WhichActivity"));

        assertEquals("B2002", onlyRow("SELECT myid FROM MeetingRequestReceived"));
        // The three stored view fields are joined with | so that one string comparison checks them
        // all.
        assertEquals("R2002|1700000000|Pixel", onlyRow("SELECT myid || '|' || viewedTime || '|' || deviceId FROM DetailedContacts"));
    }

    private static String onlyRow(String sql) {
        // Asserts the query gives exactly one row and returns its first column; try-with-resources
        // closes the cursor.
        try (Cursor cursor = MasterDbHelper.getInstance().getWritableDb().rawQuery(sql, new String[0])) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void tablesReleasedWhenNoLongerCoordinator() {
        Map<String, Object> desk = new HashMap<>();
        desk.put("UserNotes", "register");
        desk.put("UserInstallationType", "A");
        // A member with no book id, marked as the registration desk by these two values.
        TestWorld.member("desk@example.org", "", desk);
        PreferenceStore prefs = new PreferenceStore();
        prefs.putBoolean(app, PreferenceStore.isFirstTimeLaunch, false);
        prefs.putString(app, "PREF_USER_BOOKID", "");
        prefs.putBoolean(app, PreferenceStore.prefCoordinatorTableAlreadyAssigned, true);
        // Preferences say tables 3 and 12 went to this member, while the database also holds table
        // 5 for someone else.
        prefs.putString(app, PreferenceStore.prefCoordinatorTableNumbers, "3#12#");
        FirebaseDatabase.getInstance().getReference("Tables/TableAssignedToCoordinator/3").setValue("3");
        FirebaseDatabase.getInstance().getReference("Tables/TableAssignedToCoordinator/12").setValue("12");
        FirebaseDatabase.getInstance().getReference("Tables/TableAssignedToCoordinator/5").setValue("5");

        startApp();

        Map<String, Object> left = new HashMap<>();
        left.put("5", "5");
        // Only the tables listed in the preference, 3 and 12, are removed, so 5 is all that
        // remains.
        assertEquals(left, TestWorld.read("Tables/TableAssignedToCoordinator"));
        assertEquals("NODATA", prefs.getString2(app, PreferenceStore.prefCoordinatorTableNumbers, ""));
        // The default here is true, so reading false proves the flag was written off rather than
        // left unset.
        assertFalse(prefs.getBoolean2(app, PreferenceStore.prefCoordinatorTableAlreadyAssigned, true));
    }
}
