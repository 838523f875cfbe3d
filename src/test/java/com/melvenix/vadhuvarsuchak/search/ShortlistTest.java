/*
 * Robolectric tests for the shortlist screen opened from MainActivity's drawer. Each test starts
 * the app through SearchWorld with a signed-in member and local candidate rows, then shortlists
 * candidates the way the profile viewer does. That means a local ShortListed row plus a
 * DeletionSync mirror. The test then opens the screen and waits for the list adapter to reach the
 * expected count before asserting anything. The first test covers ordering, opening the viewer,
 * removing one profile by long press and removing all by menu. The second covers a shortlist that
 * starts empty and fills after a pause and resume.
 */
package com.melvenix.vadhuvarsuchak.search;

import com.melvenix.vadhuvarsuchak.TestWorld;

import static com.melvenix.vadhuvarsuchak.search.SearchWorld.candidate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.sync.DeletionSync;
import app.util.CommonUtils;

/** The shortlist (drawer "Shortlisted Profiles"): list, open, remove one, remove all (J4-J6). */
@RunWith(RobolectricTestRunner.class)
public class ShortlistTest {

    /**
     * Adds user_reg_timestamp to the given row in place and returns the same map, so it can wrap
     * candidate(...) inline; the first test gives B1, B2, B3 the timestamps 100, 200, 300.
     */
    private static Map<String, String> registered(Map<String, String> row, String timestamp) {
        row.put("user_reg_timestamp", timestamp);
        return row;
    }

    /** Shortlists the profile as the profile viewer does: the local row and its mirror. */
    private static void shortlist(String id) {
        // Writes both stores that the later assertions read: the local ShortListed table checked
        // by isRecordExists, and the remote status that remoteStatus reads under the member's
        // node.
        CommonUtils.insertMyId("ShortListed", id);
        DeletionSync.addShortlist(id);
    }

    /**
     * Reads the remote status node for the signed-in member ME and one candidate id; the tests
     * expect "ADDED" while shortlisted and "REMOVED" after removal.
     */
    private static Object remoteStatus(String id) {
        return TestWorld.read("ShortlistedProfiles/" + SearchWorld.ME + "/" + id + "/status");
    }

    /**
     * Polls until the list view exists, has an adapter and holds exactly rows entries, so
     * assertions never run against a half-filled list; the view is looked up again because the
     * lambda's local is not visible outside it.
     */
    private static ListView loaded(Activity screen, int rows) {
        AppStart.waitFor(() -> {
            ListView list = screen.findViewById(R.id.list_short_listed);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        return screen.findViewById(R.id.list_short_listed);
    }

    private static void confirm() {
        // Presses the positive button of the most recent dialog; the previous step must have
        // opened an AlertDialog, or the cast or getButton call fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listOpenRemoveOneAndRemoveAll() {
        // The increasing timestamps 100, 200, 300 are what the assertion below expects reversed:
        // Chitra (300), Bela (200), Asha (100).
        Activity main = SearchWorld.start(registered(candidate("B1", "Asha", "26", "5 ft 4 in", "Medical", "Pune", "No"), "100"),
                registered(candidate("B2", "Bela", "25", "5 ft 2 in", "Medical", "Pune", "No"), "200"),
                registered(candidate("B3", "Chitra", "24", "5 ft 2 in", "Medical", "Pune", "No"), "300"));
        shortlist("B1");
        shortlist("B2");
        shortlist("B3");
        Activity screen = AppStart.openFromDrawer(main, R.id.nav_shortlisted_profile);
        ListView list = loaded(screen, 3);
        assertEquals(List.of("Chitra", "Bela", "Asha"), SearchWorld.names(list));
        // Tapping row 2 (Asha) opens the viewer with the whole list of ids in display order, B3,
        // B2, B1, not only the tapped one.
        Intent viewer = SearchWorld.tapRow(screen, list, 2);
        assertEquals(CandidateViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(List.of("B3", "B2", "B1"), viewer.getStringArrayListExtra("arrList_myid_intent"));

        // A long press at position 1 (Bela) asks for confirmation; afterwards B2 is gone locally
        // and remotely marked REMOVED, while B1 stays ADDED.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        confirm();
        assertEquals(List.of("Chitra", "Asha"), SearchWorld.names(loaded(screen, 2)));
        assertFalse(CommonUtils.isRecordExists(screen, "B2", "ShortListed"));
        assertEquals("REMOVED", remoteStatus("B2"));
        assertEquals("ADDED", remoteStatus("B1"));

        // The delete-all menu item, once confirmed, empties the list to its empty-state text and
        // marks every remaining id REMOVED, here B1 and B3.
        shadowOf(screen).clickMenuItem(R.id.menu_delete_all);
        confirm();
        AppStart.waitFor(() -> AppStart.describe(screen).contains("No profiles here yet."));
        assertFalse(CommonUtils.isRecordExists(screen, "B1", "ShortListed"));
        assertEquals("REMOVED", remoteStatus("B1"));
        assertEquals("REMOVED", remoteStatus("B3"));
    }

    @Test
    public void emptyShortlistShowsTheListOnceProfilesAreAdded() {
        Activity main = SearchWorld.start(candidate("B1", "Asha", "26", "5 ft 4 in", "Medical", "Pune", "No"));
        Activity screen = AppStart.openFromDrawer(main, R.id.nav_shortlisted_profile);
        AppStart.waitFor(() -> AppStart.describe(screen).contains("No profiles here yet."));
        // the member goes to a profile, shortlists it and comes back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        shortlist("B1");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        ListView list = loaded(screen, 1);
        assertTrue(list.isShown());
        assertEquals(List.of("Asha"), SearchWorld.names(list));
        assertTrue(CommonUtils.isRecordExists(RuntimeEnvironment.getApplication(), "B1", "ShortListed"));
    }
}
