/*
 * Drives the advanced search screen end to end. It seeds candidates through SearchWorld, opens the
 * screen from the drawer, sets spinners and multi-choice dialogs, and presses search. It then
 * follows the started intent into the results list and, in one test, into the profile viewer. Each
 * helper acts on a view, drains the main looper, then reads the next started activity from the
 * Robolectric shadow. An invalid range or an empty result starts nothing, so search returns null
 * and the test instead waits for the message the screen shows.
 */
package com.melvenix.vadhuvarsuchak.search;

import static com.melvenix.vadhuvarsuchak.search.SearchWorld.candidate;
import static com.melvenix.vadhuvarsuchak.search.SearchWorld.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.SearchResultListActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.util.CommonUtils;

/** Advanced search (drawer "Advanced Search"), its checks and its results list (J1, J2). */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchTest {

    @SuppressWarnings("unchecked")
    private static void select(Activity screen, int spinner, String value) {
        Spinner view = screen.findViewById(spinner);
        // getPosition returns -1 for a value not in the adapter, so every value passed must match
        // an entry's text exactly, such as "5 ft 10 in".
        view.setSelection(((ArrayAdapter<CharSequence>) view.getAdapter()).getPosition(value));
    }

    /** Runs the search; returns the names the results screen lists, or null if none opened. */
    private static List<String> search(Activity screen) {
        screen.findViewById(R.id.btn_advanced_search).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the previous read.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : SearchWorld.names(AppStart.launch(next).findViewById(R.id.list_search_result));
    }

    /** Ticks the given entries of the open multi-choice dialog and presses OK. */
    private static void pick(String... entries) {
        // Takes the most recently shown dialog, so the field click that opens it must come just
        // before this call.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (String entry : entries) {
            // Each entry is compared by equals against every row. An entry with no matching row is
            // skipped silently, and a label listed twice would be toggled at each position.
            for (int i = 0; i < list.getCount(); i++) {
                if (entry.equals(list.getItemAtPosition(i))) {
                    // performItemClick toggles the row's check, so picking an entry that is
                    // already ticked would untick it.
                    list.performItemClick(null, i, i);
                }
            }
        }
        // OK applies the ticks; idling lets the field's text update before the next step reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void searchByHeightRangeListsMatchesAndOpensProfile() {
        // Heights bracket the range: B1 sits at the minimum, B2 inside it, B3 below it and B4
        // above the maximum.
        Activity main = SearchWorld.start(candidate("B1", "Asha Jain", "26", "5 ft 10 in", "Engineering", "Pune", "No"),
                candidate("B2", "Bela Shah", "27", "5 ft 11 in", "Medical", "Pune", "No"),
                candidate("B3", "Chitra Jain", "26", "5 ft 9 in", "Medical", "Pune", "No"),
                candidate("B4", "Deepa Jain", "26", "6 ft 1 in", "Medical", "Pune", "No"));
        Activity screen = AppStart.openFromDrawer(main, R.id.nav_advanced_search);
        select(screen, R.id.spinner_min_height, "5 ft 10 in");
        // The range includes both ends, so 5 ft 10 in to 6 ft 0 in keeps B1 and B2 only.
        select(screen, R.id.spinner_max_height, "6 ft 0 in");
        screen.findViewById(R.id.btn_advanced_search).performClick();
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultListActivity.class.getName(), next.getComponent().getClassName());
        Activity results = AppStart.launch(next);
        ListView list = results.findViewById(R.id.list_search_result);
        assertEquals(List.of("Asha Jain", "Bela Shah"), SearchWorld.names(list));
        // Tapping row 1 should open the viewer at that position, carrying only the listed results'
        // ids in list order.
        Intent viewer = SearchWorld.tapRow(results, list, 1);
        assertEquals(CandidateViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("1", viewer.getStringExtra("strPosition"));
        assertEquals(List.of("B1", "B2"), viewer.getStringArrayListExtra("arrList_myid_intent"));
    }

    @Test
    public void badRangesAndNoMatchAreReported() {
        Activity main = SearchWorld.start(candidate("B1", "Asha Jain", "26", "5 ft 4 in", "Engineering", "Pune", "No"));
        Activity screen = AppStart.openFromDrawer(main, R.id.nav_advanced_search);
        // Minimum age 40 above maximum 30 is refused before any query, so no results screen opens.
        select(screen, R.id.spinner_min_age, "40");
        select(screen, R.id.spinner_max_age, "30");
        assertNull(search(screen));
        AppStart.awaitShown(screen, "Please Enter valid age range");

        // Max age 45 makes the age range valid, so the height check is the one that fails next.
        select(screen, R.id.spinner_max_age, "45");
        select(screen, R.id.spinner_min_height, "6 ft 0 in");
        select(screen, R.id.spinner_max_height, "5 ft 11 in");
        assertNull(search(screen));
        AppStart.awaitShown(screen, "Please Enter valid height range");

        // Both ranges are now valid, but the only candidate (age 26, 5 ft 4 in) is outside the 40
        // to 45 age range and below the 6 ft minimum height, so nothing matches.
        select(screen, R.id.spinner_max_height, "6 ft 6 in");
        assertNull(search(screen));
        AppStart.awaitShown(screen, "No Match Found");
    }

    @Test
    public void filtersSortAndPresentToday() {
        // Written before start so the city dialog reads this three-entry West list.
        FirebaseDatabase.getInstance().getReference("AdvancedSearchWorkingCityList/West")
                .setValue(Map.of("a", "Any City", "b", "Pune", "c", "Nashik"));
        Map<String, String> farah = candidate("B6", "Farah", "25", "5 ft 4 in", "Engineering", "Pune", "Yes");
        // The only non-single candidate, so the Single marital pick should drop her.
        farah.put("maritial_status", "Divorcee");
        // Each filter removes one candidate: B4 lives in Mumbai, B3 studied Medical, B6 is
        // divorced, and B5 differs only in the last field, the one the mangalik check keys on.
        // That leaves B1 (27) and B2 (24).
        Activity main = SearchWorld.start(farah, candidate("B1", "Asha", "27", "5 ft 4 in", "Engineering", "Pune", "Yes"),
                candidate("B2", "Bela", "24", "5 ft 4 in", "Engineering", "Pune", "Yes"),
                candidate("B3", "Chitra", "25", "5 ft 4 in", "Medical", "Pune", "Yes"),
                candidate("B4", "Deepa", "26", "5 ft 4 in", "Engineering", "Mumbai", "Yes"),
                candidate("B5", "Esha", "23", "5 ft 4 in", "Engineering", "Pune", "No"));
        Activity screen = AppStart.openFromDrawer(main, R.id.nav_advanced_search);
        screen.findViewById(R.id.edtCity).performClick();
        // the organisers' city list, not the built-in one
        assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        pick("Pune");
        screen.findViewById(R.id.edtmaritialPref).performClick();
        pick("Single");
        screen.findViewById(R.id.edtEdu).performClick();
        pick("Engineering");
        assertEquals("Engineering", ((TextView) screen.findViewById(R.id.edtEdu)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.check_for_more_options)).setChecked(true);
        screen.findViewById(R.id.check_if_mangalik).performClick();
        screen.findViewById(R.id.check_sort_by).performClick();
        screen.findViewById(R.id.check_orderby_age).performClick();
        // Sorting by age puts B2 (24) before B1 (27).
        assertEquals(List.of("Bela", "Asha"), search(screen));

        // Records B1 as present today in the local present-user table, so the present-today check
        // keeps B1 and drops B2.
        CommonUtils.insertMyId("MeltavioPresentUser", "B1");
        screen.findViewById(R.id.check_if_present_today).performClick();
        assertEquals(List.of("Asha"), search(screen));
    }
}
