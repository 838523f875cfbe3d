package com.melvenix.vadhuvarsuchak.search;

import com.melvenix.vadhuvarsuchak.AppStart;

import static com.melvenix.vadhuvarsuchak.search.SearchWorld.candidate;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.util.CommonUtils;

/** Recent profiles (drawer "Recent Profiles"): its four tabs and a row opening the viewer (J3). */
@RunWith(RobolectricTestRunner.class)
public class RecentProfilesTest {

    /**
     * Sets both timestamps on a candidate row and returns the same map, so it can wrap candidate()
     * inline.
     */
    private static Map<String, String> seen(Map<String, String> row, String registered, String online) {
        row.put("user_reg_timestamp", registered);
        row.put("user_last_online", online);
        return row;
    }

    private static ListView tab(Activity screen, int position) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(position).select();
        SearchWorld.idle();
        // Pages are found by the tag "f" followed by their position. A page that was not created
        // gives a null fragment here, and the next line would fail.
        Fragment page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("f" + position);
        return page.getView().findViewById(R.id.list_search_results);
    }

    @Test
    public void tabsListAddedOnlineVisitorsAndViewed() {
        Map<String, String> me = candidate(SearchWorld.ME, "Me", "28", "5 ft 8 in", "Engineering", "Pune", "No");
        me.put("gender", "MALE");
        // someone viewed my profile (as the viewer's app records it); I viewed B1
        FirebaseDatabase.getInstance().getReference("ProfilesViewed/" + SearchWorld.ME + "/ViewedByThem/B3").setValue("B3");
        Activity main = SearchWorld.start(me,
                seen(candidate("B1", "Asha", "26", "5 ft 4 in", "Engineering", "Pune", "No"), "100", "300"),
                seen(candidate("B2", "Bela", "24", "5 ft 2 in", "Medical", "Pune", "No"), "200", "100"),
                seen(candidate("B3", "Chitra", "33", "5 ft 5 in", "Medical", "Mumbai", "No"), "300", "200"));
        // My local record of viewing B1; tab 3 is expected to list B1 alone.
        CommonUtils.insertMyId("ProfileViewed", "B1");
        // The remote record that B3 viewed me reaches the local table asynchronously; waiting
        // keeps tab 2 from being read before it lands.
        AppStart.waitFor(() -> CommonUtils.isRecordExists(RuntimeEnvironment.getApplication(), "B3", "ViewedMyProfile"));

        Activity screen = AppStart.openFromDrawer(main, R.id.nav_recent_profiles);
        assertEquals(4, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());
        // Tab 0 lists B2 (registered 200) before B1 (100); tab 1 lists B1 (online 300) before B2
        // (100).
        assertEquals(List.of("Bela", "Asha"), SearchWorld.names(tab(screen, 0)));
        assertEquals(List.of("Asha", "Bela"), SearchWorld.names(tab(screen, 1)));
        ListView visitors = tab(screen, 2);
        AppStart.waitFor(() -> visitors.getAdapter() != null && visitors.getAdapter().getCount() > 1);
        assertEquals(List.of("Chitra"), SearchWorld.names(visitors));
        ListView viewed = tab(screen, 3);
        AppStart.waitFor(() -> viewed.getAdapter() != null && viewed.getAdapter().getCount() > 1);
        assertEquals(List.of("Asha"), SearchWorld.names(viewed));

        // Tapping the visitor row should pass only that list's ids, here just B3, to the viewer.
        Intent viewer = SearchWorld.tapRow(screen, visitors, 0);
        assertEquals(CandidateViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(List.of("B3"), viewer.getStringArrayListExtra("arrList_myid_intent"));
    }
}
