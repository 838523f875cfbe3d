/*
 * Drives the coordinator's table-meeting screen against database records written before the app
 * starts. coordinatorScreen allocates tables 3, 5 and 7, marks table 5 as held, seeds a meeting at
 * tables 3 and 7, and signs in desk staff with the coordinator role. It then opens the screen from
 * the drawer, which raises the table chooser. One test picks a table, lists its meeting and saves
 * feedback; the other confirms with no choice, then cancels a relaunch.
 */
package com.melvenix.vadhuvarsuchak.event;

import com.melvenix.vadhuvarsuchak.TestWorld;

import static com.melvenix.vadhuvarsuchak.event.EventWorld.candidate;
import static com.melvenix.vadhuvarsuchak.event.EventWorld.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.main.PhysicalCoordinatorFeedbackActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils;

/** The table coordinator (drawer "Table Meetings (Coordinator)"): tables, meetings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatorTest {

    /** A coordinator's app with tables 3, 5 and 7 allocated and table 5 taken by another coordinator. */
    private static Activity coordinatorScreen() {
        // The values under TableAllocatedToCandidates give the table numbers, so 3, 5 and 7 are
        // the tables in play.
        put("Tables/TableAllocatedToCandidates/B1", "3");
        put("Tables/TableAllocatedToCandidates/B2", "5");
        put("Tables/TableAllocatedToCandidates/B3", "7");
        // Having an entry here marks table 5 as held, so the chooser is expected to offer only 3
        // and 7.
        put("Tables/TableAssignedToCoordinator/5", "5");
        // Meetings are keyed by table, then the timing value, then one book id mapped to the
        // other. Table 3's meeting pairs B1 with B9, and both are local candidates.
        put("Coordinator/3/05141830/B1", "B9");
        put("Coordinator/7/05141900/B3", "B8");
        Activity main = EventWorld.staff("coordinator_physical", candidate("B1", "Asha", "FEMALE"),
                candidate("B2", "Bela", "FEMALE"), candidate("B3", "Chitra", "FEMALE"), candidate("B9", "Ravi", "MALE"));
        // Opening waits until B3's TableAllocation record exists locally, a sign that the
        // allocations above have reached the device.
        AppStart.waitFor(() -> CommonUtils.isRecordExists(main, "B3", "TableAllocation"));
        return AppStart.openFromDrawer(main, R.id.nav_physical_coordinator_table_meetings);
    }

    /**
     * Collects the dialog's list items as strings, in list order.
     */
    private static List<String> offered(AlertDialog dialog) {
        List<String> tables = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            tables.add(String.valueOf(dialog.getListView().getItemAtPosition(i)));
        }
        return tables;
    }

    @Test
    public void chooseTableListMeetingsAndGiveFeedback() {
        Activity screen = coordinatorScreen();
        AlertDialog tables = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("3", "7"), offered(tables));
        // Position 0 checks table 3. The positive button then records it under its own number, the
        // value read back below.
        tables.getListView().performItemClick(null, 0, 0);
        tables.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventWorld.idle();
        assertEquals("3", TestWorld.read("Tables/TableAssignedToCoordinator/3"));

        ListView list = screen.findViewById(R.id.lst_coordinator);
        // One header for table 3 plus its single meeting. Table 7's meeting is not listed because
        // that table was not chosen.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Table Number 3", list.getAdapter().getItem(0));
        String meeting = (String) list.getAdapter().getItem(1);
        // The row starts with both book ids and the timing joined by ##. It then names each
        // candidate with their book id and ends with the time shown for timing 05141830.
        assertTrue(meeting, meeting.startsWith("B1##B9##05141830##") && meeting.contains("Asha -B1 and Ravi -B9")
                && meeting.endsWith(" at 06:30 PM"));
        // the list takes taps on meetings only, not on the table header
        assertTrue(!list.getAdapter().isEnabled(0) && list.getAdapter().isEnabled(1));
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhysicalCoordinatorFeedbackActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is launched as a real activity so its views can be read. 98B1 is the
        // primary_mobile that EventWorld.candidate builds for B1.
        Activity feedback = AppStart.launch(next);
        String shown = AppStart.describe(feedback);
        assertTrue(shown, shown.contains("Asha") && shown.contains("98B1") && shown.contains("Ravi") && shown.contains("06:30 PM"));
        feedback.findViewById(R.id.btn_feedback).performClick();
        EventWorld.idle();
        androidx.appcompat.app.AlertDialog options = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 leads to the "Candidate absent" feedback. Confirming it brings a second dialog
        // whose positive button saves the feedback.
        options.getListView().performItemClick(null, 1, 1);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventWorld.idle();
        androidx.appcompat.app.AlertDialog sure = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventWorld.idle();
        // Feedback is stored under the two book ids joined, B1 then B9, with the status finished
        // and the meeting's timing kept.
        Map<?, ?> saved = (Map<?, ?>) TestWorld.read("ZoomMeeting/B1B9");
        assertEquals("Candidate absent", saved.get("meeting_feedback"));
        assertEquals("finished", saved.get("meeting_status"));
        assertEquals("05141830", saved.get("zoom_meeting_timing"));

        // a second feedback for the same meeting is refused
        feedback.findViewById(R.id.btn_feedback).performClick();
        EventWorld.idle();
        assertEquals("Your feedback is already recorded for this meeting.", EventWorld.dialogMessage());
    }

    @Test
    public void noTableChosenAndCancel() {
        Activity screen = coordinatorScreen();
        AlertDialog tables = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with nothing checked only shows a toast. Table 3 stays unassigned and the
        // meeting list never gets an adapter.
        tables.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventWorld.idle();
        assertEquals("Please select at least one table", ShadowToast.getTextOfLatestToast());
        assertNull(TestWorld.read("Tables/TableAssignedToCoordinator/3"));
        assertNull(((ListView) screen.findViewById(R.id.lst_coordinator)).getAdapter());

        // A relaunch raises the chooser again, and its negative button finishes the screen.
        Activity again = coordinatorScreenAgain(screen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        EventWorld.idle();
        assertTrue(again.isFinishing());
    }

    /**
     * Starts a new instance of the screen from a copy of its starting intent, on the database the
     * first instance left.
     */
    private static Activity coordinatorScreenAgain(Activity screen) {
        return AppStart.launch(new Intent(screen.getIntent()));
    }
}
