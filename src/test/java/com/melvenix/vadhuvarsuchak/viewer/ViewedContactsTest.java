/*
 * Checks the viewed-contacts screen for the signed-in member A100. Each test starts the app
 * through Viewer.start(), records contact views, and opens the screen from the drawer item
 * nav_viewed_phone_numbers_list. One test covers the list order, the row details, the count dialog
 * and opening a row in the viewer. The other covers the empty prompt and the reload after a view
 * made elsewhere. Viewer.release() runs after each test.
 */
package com.melvenix.vadhuvarsuchak.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.DetailedProfileViewed;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.MasterDbHelper;

@RunWith(RobolectricTestRunner.class)
public class ViewedContactsTest {

    @After
    public void release() {
        Viewer.release();
    }

    @Test
    public void listsViewedContactsNewestFirstWithTheBalance() {
        MainActivity main = Viewer.start();
        // B200's contact was viewed on an earlier day
        ContentValues earlier = new ContentValues();
        earlier.put("myid", "B200");
        earlier.put("viewedTime", "1700000000");
        // A row written straight into DetailedContacts, with an older viewedTime, stands for a
        // view made before the one the test makes through the viewer below.
        MasterDbHelper.getInstance().getWritableDb().insert("DetailedContacts", null, earlier);
        MasterDbHelper.getInstance().getWritableDb().execSQL("UPDATE CompleteData SET age = ? WHERE book_id = ?",
                new Object[]{"31", "B201"});
        // Row 1 of the main list opens the viewer, and viewContact types the code the dialog asks
        // for, so B201 gets the newer entry.
        Viewer.viewContact(Viewer.open(main, 1), "B201");

        DetailedProfileViewed viewed = openViewedContacts(main);
        ListView list = viewed.findViewById(R.id.list_short_listed);
        // The adapter may be filled by background work, so the test polls until both entries are
        // there.
        Viewer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("B201", list.getAdapter().getItem(0));
        assertEquals("B200", list.getAdapter().getItem(1));
        // Row 1 is B200, whose profile keeps the default age 27 and height 5.4.
        assertNotNull(Viewer.withText(list.getAdapter().getView(1, null, list), "27 years, 5.4"));

        shadowOf(viewed).clickMenuItem(R.id.menu_contact_viewed_count);
        // The dialog reports the two views and the remaining count on separate lines, with any
        // spacing before each colon.
        assertTrue(Viewer.message(Viewer.dialog()).matches("Viewed\\s+: 2\nRemaining\\s+: 19"));

        // Opening row 1 from this list must land on B200 with its contact layout already shown.
        CandidateViewPagerActivity viewer = Viewer.open(viewed, list, 1);
        assertEquals("B200", viewer.candidateId);
        assertEquals(View.VISIBLE, Viewer.page(viewer, "B200").findViewById(R.id.communicationDetailsMasterLayout).getVisibility());
    }

    @Test
    public void noViewedContactsShowsThePromptThenTheListOnReturn() {
        MainActivity main = Viewer.start();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_viewed_phone_numbers_list));
        // The screen is built with a controller rather than AppStart.launch, so the test can later
        // drive it through stop and restart.
        ActivityController<DetailedProfileViewed> screen = Robolectric.buildActivity(DetailedProfileViewed.class, Viewer.next(main)).setup();
        DetailedProfileViewed viewed = screen.get();
        Viewer.waitFor(() -> Viewer.withText(viewed.getWindow().getDecorView(), "No profiles here yet.") != null);
        assertNotNull(Viewer.withText(viewed.getWindow().getDecorView(), "No profiles here yet."));

        // a contact viewed elsewhere, then back to this screen
        screen.pause().stop();
        Viewer.viewContact(Viewer.open(main, 1), "B201");
        // Coming back through restart and resume must reload the data, swapping the prompt for the
        // list.
        screen.restart().start().resume();
        Viewer.waitFor(() -> viewed.findViewById(R.id.list_short_listed) != null);
        ListView list = viewed.findViewById(R.id.list_short_listed);
        Viewer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("B201", list.getAdapter().getItem(0));
    }

    private static DetailedProfileViewed openViewedContacts(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_viewed_phone_numbers_list));
        // Casting the started screen assumes the drawer item launches DetailedProfileViewed.
        return (DetailedProfileViewed) AppStart.launch(Viewer.next(main));
    }
}
