/*
 * Covers three things about candidate lists. First, how shortlisted rows show marital status,
 * viewed time, attendance and the mutual-match badge. Second, how the home list filters as the
 * member types in the toolbar search. Third, that a search intent resolves to the global search
 * screen. Rows are checked by building views straight from the list adapter and reading each child
 * view's visibility. Setup mixes remote flags and shortlist entries in Firebase with rows written
 * directly into local SQLite tables, so each badge is given exactly one candidate to appear on.
 */
package com.melvenix.vadhuvarsuchak.search;

import static com.melvenix.vadhuvarsuchak.search.SearchWorld.candidate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.main.GlobalSearchActivty;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.MasterDbHelper;
import app.sync.DeletionSync;
import app.util.CommonUtils;

/** The rows of the candidate lists (J8), the home list's live filter (J9) and the search intent (J7). */
@RunWith(RobolectricTestRunner.class)
public class ResultRowsTest {

    /**
     * Writes an ADDED entry under owner and id, recording that owner shortlisted id.
     */
    private static void shortlisted(String owner, String id) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", id);
        entry.put("status", "ADDED");
        FirebaseDatabase.getInstance().getReference("ShortlistedProfiles").child(owner).child(id).setValue(entry);
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowsShowStatusViewedTimeAttendanceAndMutualMatch() {
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        root.child("IsMeltavioApp").setValue("true");
        root.child("ShowPresentAbsent").setValue("true");
        // B2 shortlists me. Together with my own shortlist of B2 below, this should put the match
        // badge on B2's row only.
        shortlisted("B2", SearchWorld.ME);
        Map<String, String> asha = candidate("B1", "Asha Jain", "26", "5 ft 4 in", "Medical", "Pune", "No");
        // Marital status is set on B1 only, so that row shows it and B2's hides it.
        asha.put("maritial_status", "Divorcee");
        Activity main = SearchWorld.start(asha, candidate("B2", "Bela Shah", "25", "5 ft 2 in", "Medical", "Pune", "No"));
        // Both candidates go into the local shortlist, which is why the wait below expects exactly
        // two rows.
        CommonUtils.insertMyId("ShortListed", "B1");
        CommonUtils.insertMyId("ShortListed", "B2");
        DeletionSync.addShortlist("B2");
        // A viewed time for B1 only, so only B1's row should show the viewed label.
        ContentValues viewed = new ContentValues();
        viewed.put("myid", "B1");
        viewed.put("viewedTime", "1700000000");
        MasterDbHelper.getInstance().getWritableDb().insert("DetailedContacts", null, viewed);
        // A present-user row for B1 only, which should drive the attendance mark on B1's row
        // alone.
        ContentValues present = new ContentValues();
        present.put("myid", "B1");
        present.put("type", "3");
        MasterDbHelper.getInstance().getWritableDb().insert("MeltavioPresentUser", null, present);

        Activity screen = AppStart.openFromDrawer(main, R.id.nav_shortlisted_profile);
        // The list fills asynchronously; requiring exactly two rows means both shortlist entries
        // have loaded.
        AppStart.waitFor(() -> {
            ListView list = screen.findViewById(R.id.list_short_listed);
            return list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = screen.findViewById(R.id.list_short_listed);
        // Rows are built without a recycled view. The idle then lets any posted binding finish
        // before visibility is read.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        SearchWorld.idle();
        assertEquals("Asha Jain", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Divorcee", ((TextView) first.findViewById(R.id.txt_myID)).getText().toString());
        assertTrue(shown(first, R.id.txt_myID) && !shown(second, R.id.txt_myID));
        String viewedOn = ((TextView) first.findViewById(R.id.view_profile_status)).getText().toString();
        // Only the label prefix and a fragment of the formatted date are checked, not the full
        // text. The first argument prints the actual text if the check fails.
        assertTrue(viewedOn, viewedOn.startsWith("Viewed On - ") && viewedOn.contains("-11-2023 "));
        assertTrue(shown(first, R.id.view_profile_status) && !shown(second, R.id.view_profile_status));
        assertTrue(shown(first, R.id.view_candidate_present_physical) && !shown(second, R.id.view_candidate_present_physical));
        assertTrue(!shown(first, R.id.view_match_status) && shown(second, R.id.view_match_status));
        // a row reused for another candidate while scrolling shows that candidate's badge only
        View reused = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, reused, list);
        SearchWorld.idle();
        assertTrue(!shown(reused, R.id.view_match_status));
    }

    @Test
    public void homeListFiltersAsTheMemberTypes() {
        Activity main = SearchWorld.start(candidate("B1", "Asha Jain", "26", "5 ft 4 in", "Engineering", "Pune", "No"),
                candidate("B2", "Bela Shah", "25", "5 ft 4 in", "Medical", "Mumbai", "No"),
                candidate("B3", "Chitra Jain", "24", "5 ft 4 in", "Medical", "Nagpur", "No"));
        ListView list = main.findViewById(R.id.list_profiles);
        // Polls until all three seeded candidates are listed before any query is typed.
        AppStart.waitFor(() -> SearchWorld.names(list).size() == 3);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        // Lower-case queries with submit set to false filter as the text changes. They match on
        // city (pune keeps B1), education (medical keeps B2 and B3) and id (b3 keeps B3).
        search.setQuery("pune", false);
        AppStart.waitFor(() -> SearchWorld.names(list).equals(List.of("Asha Jain")));
        search.setQuery("medical", false);
        AppStart.waitFor(() -> SearchWorld.names(list).size() == 2);
        search.setQuery("b3", false);
        AppStart.waitFor(() -> SearchWorld.names(list).equals(List.of("Chitra Jain")));
    }

    @Test
    public void searchIntentReachesGlobalSearch() throws Exception {
        Activity main = SearchWorld.start();
        // setPackage limits resolution to this app's own activities.
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(main.getPackageName())
                .putExtra(SearchManager.QUERY, "Asha");
        // the manifest's SEARCH filter and searchable configuration name the screen
        assertEquals(GlobalSearchActivty.class.getName(),
                main.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        search.setClassName(main, GlobalSearchActivty.class.getName());
        // The screen's searchable metadata must point at the app's searchable XML resource.
        assertEquals(R.xml.searchable, main.getPackageManager().getActivityInfo(search.getComponent(),
                PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable"));
        // Launches the screen with the search intent as its starting intent.
        ActivityController<GlobalSearchActivty> screen = Robolectric.buildActivity(GlobalSearchActivty.class, search).setup();
        assertTrue(AppStart.describe(screen.get()).contains("Use the search button above to search profiles."));
        // a further query (singleTop) reaches the same screen
        screen.newIntent(new Intent(search).putExtra(SearchManager.QUERY, "Bela"));
        // newIntent reaches the running instance, which must not finish in response.
        assertTrue(!screen.get().isFinishing());
    }
}
