/*
 * Drives the interests-received and interests-sent screens opened from the home screen, and checks
 * which row layout each seeded meeting node produces on each tab. world registers member B101 and
 * three candidates. Each test seeds nodes under Meetings/B101, opens a screen and reads its lists
 * through tab, which switches the pager and finds the page fragment by its tag. assertRow pins a
 * row's name and the one status layout it shows. The last test recreates each screen and checks
 * that the old lists keep their adapters when the nodes change afterwards.
 */
package com.melvenix.vadhuvarsuchak.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Interests received and sent: the three tabs of each screen, as the profile viewer leaves the nodes. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRequestsTest {

    @Before
    public void world() {
        // B101 is the signed-in member, and every test seeds its Meetings subtree. The three
        // candidates give the names that rows resolve from the ids B201 to B203.
        Meet.member("B101");
        Meet.candidate("B201", "Asha Jain");
        Meet.candidate("B202", "Bela Shah");
        Meet.candidate("B203", "Charu Mehta");
    }

    /** The list of the pager's tab, as the member sees it after picking the tab. */
    private static ListView tab(Activity screen, int position) {
        ((ViewPager2) screen.findViewById(R.id.container)).setCurrentItem(position, false);
        // Changing the page without smooth scroll still needs the main looper to run before the
        // page fragment exists and has a view.
        Meet.idle(300);
        // ViewPager2's fragment adapter tags each page "f" plus its item id, and here the id
        // equals the position, so tab 1's list lives in fragment "f1".
        View page = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("f" + position).getView();
        return page.findViewById(R.id.list_search_results);
    }

    /**
     * shownState must be one of the four layout ids, which is then the only VISIBLE one. Any other
     * value, such as the 0 used for a pending row, requires all four to be GONE.
     */
    private static void assertRow(View row, String name, int shownState) {
        assertEquals(name, Meet.text(row, R.id.txt_name));
        for (int state : new int[]{R.id.accepted_layout, R.id.declined_layout, R.id.my_pending_request_layout, R.id.declined_for_you_layout}) {
            assertEquals(state == shownState ? View.VISIBLE : View.GONE, row.findViewById(state).getVisibility());
        }
    }

    @Test
    public void interestsReceivedShowPendingAcceptedAndDeclined() {
        // On the received screen, ReceivedRequests feeds tab 0 (Pending), MySentMeetings feeds tab
        // 1 (Accepted) and DeclinedByMe feeds tab 2 (Declined), as the asserts below map them.
        Meet.set("Meetings/B101/ReceivedRequests/B201", "B201");
        Meet.set("Meetings/B101/MySentMeetings/B202", "B202");
        Meet.set("Meetings/B101/DeclinedByMe/B203", "B203");
        Activity screen = Meet.open(Meet.main(), R.id.nav_candidate_interest_received);

        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Joining the three labels checks their text and their order in one assertion.
        assertEquals("Pending Accepted Declined", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        assertRow(Meet.rows(tab(screen, 1)).get(0), "Bela Shah", R.id.accepted_layout);
        assertRow(Meet.rows(tab(screen, 2)).get(0), "Charu Mehta", R.id.declined_layout);
        ListView list = tab(screen, 0);
        List<View> pending = Meet.rows(list);
        assertEquals(1, pending.size());
        // A pending received request has no status layout, so 0 is passed to require every status
        // layout to be hidden.
        assertRow(pending.get(0), "Asha Jain", 0);

        // a row opens the profile viewer on that candidate
        list.performItemClick(pending.get(0), 0, 0);
        // The click must start the viewer with a one-element id list and the position as the
        // string "0", not as an int extra.
        Intent viewer = Meet.started(screen);
        assertEquals(CandidateViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList("B201"), viewer.getStringArrayListExtra("arrList_myid_intent"));
        assertEquals("0", viewer.getStringExtra("strPosition"));

        // The refresh item is checked only through the toast it shows.
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        assertEquals("Refreshing...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interestsSentShowReplyPendingAcceptedAndDeclined() {
        // On the sent screen, SentRequests feeds Pending, MyReceivedMeetings feeds Accepted and
        // DeclinedByThem feeds Declined.
        Meet.set("Meetings/B101/SentRequests/B201", "B201");
        Meet.set("Meetings/B101/MyReceivedMeetings/B202", "B202");
        Meet.set("Meetings/B101/DeclinedByThem/B203", "B203");
        Activity screen = Meet.open(Meet.main(), R.id.nav_candidate_interest_sent);

        assertRow(Meet.rows(tab(screen, 0)).get(0), "Asha Jain", R.id.my_pending_request_layout);
        View accepted = Meet.rows(tab(screen, 1)).get(0);
        assertRow(accepted, "Bela Shah", R.id.accepted_layout);
        // On this screen an accepted row also carries the acceptance sentence in its time field.
        assertEquals("This profile has accepted your interest.", Meet.text(accepted, R.id.txtMyMeetingTime));
        // A refusal by the other side uses declined_for_you_layout rather than the declined_layout
        // of the received screen.
        assertRow(Meet.rows(tab(screen, 2)).get(0), "Charu Mehta", R.id.declined_for_you_layout);
    }

    @Test
    public void noRequestsThenOneArrivesWhileTheListIsOpen() {
        Activity screen = Meet.open(Meet.main(), R.id.nav_candidate_interest_received);
        assertTrue(Meet.rows(tab(screen, 0)).isEmpty());

        // The node is written after the list is already showing, so the new row proves the list
        // follows the node instead of reading it once.
        Meet.set("Meetings/B101/ReceivedRequests/B202", "B202");
        Meet.idle(300);
        List<View> pending = Meet.rows(tab(screen, 0));
        assertEquals(1, pending.size());
        assertEquals("Bela Shah", Meet.text(pending.get(0), R.id.txt_name));
    }

    @Test
    public void listsOfARecreatedScreenNoLongerFollowTheirNodes() {
        // items and nodes are parallel: nodes[i] holds the three tab nodes of screen items[i], in
        // tab order.
        int[] items = {R.id.nav_candidate_interest_received, R.id.nav_candidate_interest_sent};
        String[][] nodes = {{"ReceivedRequests", "MySentMeetings", "DeclinedByMe"}, {"SentRequests", "MyReceivedMeetings", "DeclinedByThem"}};
        for (int screenIndex = 0; screenIndex < items.length; screenIndex++) {
            Activity screen = Meet.open(Meet.main(), items[screenIndex]);
            ListView[] lists = {tab(screen, 0), tab(screen, 1), tab(screen, 2)};
            Object[] adapters = {lists[0].getAdapter(), lists[1].getAdapter(), lists[2].getAdapter()};
            // recreate replaces the activity, so the lists and adapters captured above belong to
            // the discarded screen.
            screen.recreate();
            Meet.idle(300);
            for (int tab = 0; tab < 3; tab++) {
                // Tab t's node gets candidate B20(t+1): B201 in tab 0's node, B202 in tab 1's and
                // B203 in tab 2's.
                Meet.set("Meetings/B101/" + nodes[screenIndex][tab] + "/B20" + (tab + 1), "B20" + (tab + 1));
            }
            Meet.idle(300);
            for (int tab = 0; tab < 3; tab++) {
                // An old list whose adapter was replaced would show that a listener from the first
                // screen still updated its view after the recreate.
                assertSame(nodes[screenIndex][tab] + " still reached the old view", adapters[tab], lists[tab].getAdapter());
            }
        }
    }
}
