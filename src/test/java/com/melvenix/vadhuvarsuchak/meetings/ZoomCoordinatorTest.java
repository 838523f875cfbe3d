/*
 * Plays an online coordinator working through the meeting pool kept under ZoomMeeting. coordinator
 * registers a member whose UserNotes is coordinator_online, saves the same user name in
 * preferences, enables IsMeltavioApp and adds the host and participant candidates. pool writes a
 * meeting record under a given parent, keyed by its id. take taps the take-meeting button,
 * advances the main looper past the search's spinner and returns the coordinator list's rows. The
 * tests cover taking the earliest free meeting, refusing a second one, showing the current meeting
 * again, finishing it, and an empty pool.
 */
package com.melvenix.vadhuvarsuchak.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import app.util.PreferenceStore;

/** The online coordinator takes the next meeting from the pool, sees it again, finishes it. */
@RunWith(RobolectricTestRunner.class)
public class ZoomCoordinatorTest {

    private MainActivity main;

    @Before
    public void coordinator() {
        Meet.processStart();
        TestWorld.member("coordinator@example.org", "", Collections.singletonMap("UserNotes", "coordinator_online"));
        // The saved user name matches the registered member, and that name is what gets written as
        // meeting_coordinator.
        new PreferenceStore().putString(Meet.app(), "PREF_USER_NAME", "coordinator@example.org");
        Meet.set("IsMeltavioApp", "true");
        Meet.candidate("B102", "Dev Jain");
        Meet.candidate("B202", "Bela Shah");
    }

    private static void pool(String path, String id, String timing) {
        Map<String, Object> meeting = new HashMap<>();
        meeting.put("zoom_meeting_id", id);
        meeting.put("zoom_meeting_timing", timing);
        meeting.put("meeting_host", "B102");
        meeting.put("meeting_participant", "B202");
        meeting.put("zoom_meeting_password", "111111");
        // Records are keyed by meeting id under the parent path, so one id can sit in both
        // ZoomMeeting and ZoomMeetingResult.
        Meet.set(path + "/" + id, meeting);
    }

    /** Taps "take a meeting" and waits out the search's spinner. */
    private static List<View> take(Activity screen) {
        screen.findViewById(R.id.btn_zoom_meeting).performClick();
        // idleFor moves the main looper's clock ahead by ten seconds, so delayed posts from the
        // search run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Meet.idle(300);
        return Meet.rows((ListView) screen.findViewById(R.id.lst_coordinator));
    }

    @Test
    public void theEarliestUnassignedMeetingIsTakenAndShownAgainOnReturn() {
        // 15080900 is the earliest slot, but it already has a result record, so the 15080930
        // meeting is the one to be taken.
        pool("ZoomMeeting", "81100000001", "15081100");
        pool("ZoomMeeting", "81100000002", "15080930");
        pool("ZoomMeeting", "81100000003", "15080900");
        pool("ZoomMeetingResult", "81100000003", "15080900");
        main = Meet.main();
        Activity screen = Meet.open(main, R.id.nav_online_coordinator_zoom_meetings);

        List<View> rows = take(screen);
        assertEquals(1, rows.size());
        assertTrue(Meet.text(rows.get(0), R.id.txt_zoom_meeting_details).startsWith(
                "Meeting ID: 81100000002\nHost: B102 Dev Jain\nParticipant: B202 Bela Shah\nTime: 15-08 at 09:30 AM"));
        assertEquals("assigned", TestWorld.read("ZoomMeetingResult/81100000002/meeting_status"));
        assertEquals("coordinator@example.org", TestWorld.read("ZoomMeetingResult/81100000002/meeting_coordinator"));
        // The taken meeting leaves the pool, while the skipped meeting with a result stays there.
        // The TreeSet sorts the keys so the string is stable.
        assertEquals("[81100000001, 81100000003]", new TreeSet<>(((Map<?, ?>) TestWorld.read("ZoomMeeting")).keySet()).toString());

        // one meeting at a time
        take(screen);
        assertEquals("Your meeting is already scheduled, finish this meeting first.", ShadowToast.getTextOfLatestToast());

        // back on the screen later, the current meeting is shown; finishing it frees the coordinator
        Activity again = Meet.open(main, R.id.nav_online_coordinator_zoom_meetings);
        View current = Meet.rows((ListView) again.findViewById(R.id.lst_coordinator)).get(0);
        assertTrue(Meet.text(current, R.id.txt_zoom_meeting_details).startsWith("Meeting ID: 81100000002"));
        current.findViewById(R.id.btn_finish_zoom_meeting).performClick();
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first report option before confirming, so the stored feedback must equal entry
        // 0 of that array.
        feedback.getListView().performItemClick(null, 0, 0);
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Meet.idle(200);
        assertEquals("finished", TestWorld.read("ZoomMeetingResult/81100000002/meeting_status"));
        assertEquals(again.getResources().getStringArray(R.array.zoom_coordinator_report_option)[0],
                TestWorld.read("ZoomMeetingResult/81100000002/meeting_feedback"));
        // Once the coordinator is free, the next take gets the only meeting left without a result,
        // the 11:00 one.
        assertEquals(1, take(again).size());
        assertEquals("assigned", TestWorld.read("ZoomMeetingResult/81100000001/meeting_status"));
    }

    @Test
    public void anEmptyPoolHasNoMeetingToTake() {
        // The only meeting has just a result record, so there is no pool node at all.
        pool("ZoomMeetingResult", "81100000003", "15080900");
        Activity screen = Meet.open(Meet.main(), R.id.nav_online_coordinator_zoom_meetings);
        assertTrue(take(screen).isEmpty());
        assertEquals("No new meetings available. Please check after some time.", ShadowToast.getTextOfLatestToast());
        assertNull(TestWorld.read("ZoomMeeting"));
        // After a failed take, no current meeting id is stored.
        assertEquals("", new PreferenceStore().getString2(Meet.app(), "PREF_CURRENT_ZOOM_MEETING_ID", ""));
    }
}
