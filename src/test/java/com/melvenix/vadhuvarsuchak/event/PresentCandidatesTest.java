/*
 * Checks the present-candidates screen for a member. It starts empty. A menu refresh copies the
 * check-ins recorded under RegistrationConfirmation into the local candidate records. After the
 * screen resumes, the list shows checked-in candidates, each with a mark for their attendance
 * status, and a tap opens the profile viewer with the listed book ids.
 */
package com.melvenix.vadhuvarsuchak.event;

import static com.melvenix.vadhuvarsuchak.event.EventWorld.candidate;
import static com.melvenix.vadhuvarsuchak.event.EventWorld.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils;

/** Present candidates (drawer "Present Candidates"): the list and its refresh from the desk's check-ins. */
@RunWith(RobolectricTestRunner.class)
public class PresentCandidatesTest {

    /** A check-in as the registration desk (or the QR self check-in) records it. */
    private static void checkedIn(String bookId, String status) {
        // Only the fields the refresh reads are set, keyed by book id.
        Map<String, Object> record = new HashMap<>();
        record.put("BookID", bookId);
        record.put("AttendanceStatus", status);
        record.put("Guest", "1");
        put("RegistrationConfirmation/" + bookId, record);
    }

    @Test
    public void listFillsFromCheckInsOnRefresh() {
        put("ShowPresentAbsent", "true");
        Activity main = EventWorld.member(null, candidate("B1", "Asha Jain", "FEMALE"),
                candidate("B2", "Bela Shah", "FEMALE"), candidate("B4", "Ravi Jain", "MALE"));
        Activity screen = AppStart.openFromDrawer(main, R.id.nav_present_candidates);
        // Before any check-in, the screen shows its empty message.
        AppStart.waitFor(() -> AppStart.describe(screen).contains("No profiles here yet."));

        // B1 and B4 get status 3 and B2 gets status 2. In the list below, status 3 shows the
        // present-in-person mark and status 2 the parents-only mark.
        checkedIn("B1", "3");
        checkedIn("B2", "2");
        checkedIn("B4", "3");
        // The refresh reports by toast. The waits that follow check that B2's local
        // MeltavioPresentUser value became 2, the one status that differs.
        shadowOf(screen).clickMenuItem(R.id.menu_present_candidate);
        assertEquals("Data has been updated", ShadowToast.getTextOfLatestToast());
        AppStart.waitFor(() -> CommonUtils.getRecordType(screen, "B2", "MeltavioPresentUser").equals("2"));
        // back on the screen (e.g. after a profile) the list shows who is present
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // The list view may not exist until the resume has rebuilt the screen, so both the view
        // and a two-row adapter are awaited. B4 is checked in too but is not among the rows.
        AppStart.waitFor(() -> screen.findViewById(R.id.list_short_listed) != null);
        ListView list = screen.findViewById(R.id.list_short_listed);
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Asha Jain", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_candidate_present_physical).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.view_candidate_only_parents).getVisibility());

        // Tapping the second row passes the book ids of every listed row, in order, not just the
        // tapped one.
        list.performItemClick(second, 1, 1);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(CandidateViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(List.of("B1", "B2"), viewer.getStringArrayListExtra("arrList_myid_intent"));
        // The list stays shown after the viewer is started.
        assertTrue(list.isShown());
    }
}
