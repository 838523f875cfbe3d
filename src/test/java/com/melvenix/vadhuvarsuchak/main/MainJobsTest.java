/*
 * Tests MainActivity's jobs one by one, each from a fresh app start through MainWorld's member,
 * candidates and start helpers. The tests drive the real screen: the list adapter, the search
 * view, the drawer, the dialogs and the floating button. They check the intents and services
 * started, the prefs, the Firebase records and the local tables written in the background. The
 * click helpers idle after every action, so work posted to the main looper runs before assertions;
 * work on other threads is polled with AppStart.waitFor or await.
 */
package com.melvenix.vadhuvarsuchak.main;

import static com.melvenix.vadhuvarsuchak.TestWorld.read;
import static com.melvenix.vadhuvarsuchak.main.MainWorld.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.buyNow.BuyNowRazorpaySliderActivity;
import com.melvenix.vadhuvarsuchak.intro.WelcomeActivity;
import com.melvenix.vadhuvarsuchak.registration.SplashActivity;
import com.melvenix.vadhuvarsuchak.shortlistprofile.ShortlistedActivity;
import com.melvenix.vadhuvarsuchak.zoom.ZoomCoordinatorActivity;
import com.melvenix.vadhuvarsuchak.zoom.code.ZoomLinkActivity;
import com.meltavio.app.AboutSevaSamiti;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.PreferenceStore;

/** MainActivity's jobs (inventory b-main M1-M18), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Idles first so the toolbar menu exists, then returns the action view of menu_search.
     */
    private static SearchView searchView(MainActivity main) {
        idle();
        return (SearchView) main.toolbar.getMenu().findItem(R.id.menu_search).getActionView();
    }

    /**
     * The platform and AppCompat AlertDialog are unrelated classes that each have getButton, so
     * the cast follows the dialog's class. Any other dialog class fails the AppCompat cast.
     */
    private static void click(android.app.Dialog dialog, int which) {
        ((dialog instanceof AlertDialog) ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    /**
     * Taps the list entry at position, using the position as the id too, then idles so the
     * dialog's choice handler runs.
     */
    private static void clickItem(androidx.appcompat.app.AlertDialog dialog, int position) {
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    @Test
    public void m1_listShowsTheViewedGenderInSequenceOrder() {
        member(null);
        candidates();
        MainActivity main = start();
        // PREF_USER_TYPE 1 (girls): the women only, user_sequence ascending
        assertEquals(Arrays.asList("B202", "B201"), shownIds(main));
        // Row 1 is B201, shown with its full name and working city.
        View row = main.profileAdapter.getView(1, null, main.profileList);
        assertEquals("Asha Rani Jain", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Pune", ((TextView) row.findViewById(R.id.txt_workingCity)).getText().toString());
        // For B202 the id field shows "Divorcee" instead of the book id.
        View divorcee = main.profileAdapter.getView(0, null, main.profileList);
        assertEquals("Divorcee", ((TextView) divorcee.findViewById(R.id.txt_myID)).getText().toString());
        // A non-empty list raises no empty-data prompt.
        assertTrue(dialogsWith("If you cannot see any data").isEmpty());
    }

    @Test
    public void m1_emptyListOffersThePlayStore() {
        member(null);
        MainActivity main = start();
        // No candidates are seeded, so the list is empty. Its prompt's positive button opens this
        // package's Play Store page and records the prompt as shown.
        assertEquals(0, main.profileAdapter.getCount());
        click(dialogWith("If you cannot see any data"), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(PREFS.getBoolean2(app(), "PREF_PROMPT_SHOWN_MainActivity", false));
    }

    @Test
    public void m2_searchMatchesIdNameCityOrEducation() {
        // Viewer preference "0" together with PREF_USER_TYPE 0 shows both genders, which is four
        // seeded rows.
        member(map("UserViewerTypePref", "0")); // sees both
        candidates();
        PREFS.putInt(app(), "PREF_USER_TYPE", 0);
        MainActivity main = start();
        SearchView search = searchView(main);
        // Each case pairs a lowercase query with the one id it must leave; for example, "b203"
        // finds B203, so matching ignores case.
        String[][] cases = {{"b203", "B203"}, {"shah", "B202"}, {"nagpur", "B203"}, {"medical", "B202"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            // Filtering finishes asynchronously, so the test polls for the single expected id.
            AppStart.waitFor(() -> shownIds(main).equals(Collections.singletonList(c[1])));
        }
        search.setQuery("", false);
        AppStart.waitFor(() -> main.profileAdapter.getCount() == 4);
    }

    @Test
    public void m3_educationFilterReloadsTheList() {
        member(map("UserViewerTypePref", "0")); // sees both
        candidates();
        PREFS.putInt(app(), "PREF_USER_TYPE", 0);
        MainActivity main = start();
        // a search first: the reload must still build valid SQL
        searchView(main).setQuery("Jain", false);
        AppStart.waitFor(() -> main.profileAdapter.getCount() == 2);
        // The education filter opens a multi-choice dialog whose item 0 is "All".
        shadowOf(main).clickMenuItem(R.id.menu_filter_education);
        androidx.appcompat.app.AlertDialog dialog = latestDialog();
        clickItem(dialog, 1); // Engineering: unchecks "All", checked at first
        clickItem(dialog, 2); // Medical
        assertTrue(dialog.getListView().isItemChecked(1) && dialog.getListView().isItemChecked(2));
        assertFalse(dialog.getListView().isItemChecked(0));
        // The choice is saved as a string set, and the reloaded list shows exactly ME, B201 and
        // B202.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(new HashSet<>(Arrays.asList("Engineering", "Medical")),
                PREFS.getStringSet2(app(), PreferenceStore.prefMainactivityFilter, null));
        AppStart.waitFor(() -> new HashSet<>(shownIds(main)).equals(new HashSet<>(Arrays.asList(ME, "B201", "B202"))));
    }

    @Test
    public void m4_rowOpensTheProfilePagerOnIt() {
        member(null);
        candidates();
        MainActivity main = start();
        // Clicking row 1 passes the pager every shown id in order plus the clicked position "1",
        // and leaves PREF_ORDER_BY as a single space.
        main.profileList.performItemClick(main.profileAdapter.getView(1, null, main.profileList), 1, 1);
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(CandidateViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Arrays.asList("B202", "B201"), pager.getStringArrayListExtra("arrList_myid_intent"));
        assertEquals("1", pager.getStringExtra("strPosition"));
        assertEquals(" ", PREFS.getString2(app(), "PREF_ORDER_BY", ""));
    }

    @Test
    public void m5_headerOpensOwnProfile() {
        member(null);
        candidates();
        MainActivity main = start();
        assertEquals(ME, main.navBookIdView.getText().toString());
        // Tapping the drawer header opens the pager on the member's own id alone.
        main.navigationView.getHeaderView(0).performClick();
        Intent own = shadowOf(main).getNextStartedActivity();
        assertEquals(CandidateViewPagerActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(Collections.singletonList(ME), own.getStringArrayListExtra("arrList_myid_intent"));
    }

    @Test
    public void m6_drawerItemsOpenTheirScreens() {
        member(null);
        MainActivity main = start();
        // Each pair is a drawer item and the activity it must start. A non-null resolveActivity
        // shows the activity is declared in the manifest.
        Object[][] screens = {
                {R.id.nav_shortlisted_profile, ShortlistedActivity.class},
                {R.id.nav_present_candidates, PresentCandidatesActivity.class},
                {R.id.nav_registration_log, RegistrationLogActivity.class},
                {R.id.nav_candidates_join_scheduled_meetings, MyTotalZoomMeetingsActivity.class},
                {R.id.nav_candidates_join_physical_meetings, MyTotalMeetingsActivity.class},
                {R.id.nav_link_zoom_account, ZoomLinkActivity.class},
                {R.id.nav_viewed_phone_numbers_list, DetailedProfileViewed.class},
                {R.id.nav_recent_profiles, RecentProfilesActivity.class},
                {R.id.nav_online_coordinator_zoom_meetings, ZoomCoordinatorActivity.class},
                {R.id.nav_physical_coordinator_table_meetings, PhysicalCoordinatorActivity.class},
                {R.id.nav_about_developer, AboutDevActivity.class},
                {R.id.nav_candidate_interest_received, MeetingReqReceivedActivity.class},
                {R.id.nav_candidate_interest_sent, MeetingReqSentActivity.class},
                {R.id.nav_about_organizers, AboutSevaSamiti.class},
                {R.id.nav_advanced_search, AdvancedSearchActivity.class},
                {R.id.nav_product_registration_popup, RegistrationLogActivity.class},
                {R.id.nav_my_own_profile, CandidateViewPagerActivity.class},
                {R.id.nav_pay_now, BuyNowRazorpaySliderActivity.class},
        };
        Menu drawer = main.navigationView.getMenu();
        for (Object[] screen : screens) {
            // performIdentifierAction runs an item's action whether or not the item is visible, so
            // hidden items are checked as well.
            drawer.performIdentifierAction((Integer) screen[0], 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), started.getComponent().getClassName());
            assertNotNull("declared: " + started.getComponent(), main.getPackageManager().resolveActivity(started, 0));
        }
        // These items open an external page or a dialog instead of a screen, so they are checked
        // by data or dialog text.
        drawer.performIdentifierAction(R.id.nav_other_app, 0);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http://play.google.com/store/search?q=pub:"));
        drawer.performIdentifierAction(R.id.nav_support, 0);
        assertEquals(1, dialogsWith("Contact support via").size());
        drawer.performIdentifierAction(R.id.nav_change_view_preference, 0);
        assertEquals(1, dialogsWith("Select your profile viewing preference.").size());
        drawer.performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(1, dialogsWith("Do you really want to logout?").size());

        // visibility for a member with a book id and no event flags: the menu as declared
        int[] shown = {R.id.nav_my_own_profile, R.id.nav_advanced_search, R.id.nav_shortlisted_profile,
                R.id.nav_recent_profiles, R.id.nav_candidate_interest_received, R.id.nav_candidate_interest_sent,
                R.id.nav_candidates_join_scheduled_meetings, R.id.nav_candidates_join_physical_meetings,
                R.id.nav_pay_now, R.id.nav_support, R.id.nav_logout};
        int[] hidden = {R.id.nav_present_candidates, R.id.nav_link_zoom_account, R.id.nav_online_coordinator_zoom_meetings,
                R.id.nav_physical_coordinator_table_meetings, R.id.nav_change_view_preference};
        for (int id : shown) {
            assertTrue(drawer.findItem(id).getTitle().toString(), drawer.findItem(id).isVisible());
        }
        for (int id : hidden) {
            assertFalse(drawer.findItem(id).getTitle().toString(), drawer.findItem(id).isVisible());
        }
    }

    @Test
    public void m6_roleSetsTheDrawerForMembersWithoutBookId() {
        // A coordinator_online user with no book id gets the online coordinator items, but neither
        // an own profile nor Pay Now.
        memberWithoutBookId("coordinator_online");
        write("IsMeltavioApp", "true");
        MainActivity main = start();
        Menu drawer = main.navigationView.getMenu();
        assertTrue(drawer.findItem(R.id.nav_online_coordinator_zoom_meetings).isVisible());
        assertTrue(drawer.findItem(R.id.nav_link_zoom_account).isVisible());
        assertTrue(drawer.findItem(R.id.nav_change_view_preference).isVisible());
        assertFalse(drawer.findItem(R.id.nav_physical_coordinator_table_meetings).isVisible());
        assertFalse(drawer.findItem(R.id.nav_my_own_profile).isVisible());
        assertFalse(drawer.findItem(R.id.nav_pay_now).isVisible());
        assertEquals("Online Coordinator Team Member", main.navBookIdView.getText().toString());
    }

    @Test
    public void m7_supportByWhatsAppOrEmail() {
        member(null);
        // The support number is stored first; item 0 of the support dialog opens wa.me with it,
        // and item 1 opens an email chooser.
        PREFS.putString(app(), PreferenceStore.prefAppSupportPhoneNumber, "919800000001");
        MainActivity main = start();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_support, 0);
        clickItem(latestDialog(), 0);
        assertEquals("https://wa.me/919800000001", shadowOf(main).getNextStartedActivity().getDataString());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_support, 0);
        clickItem(latestDialog(), 1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@helpdesk.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void m8_viewingPreferenceIsSavedAndApplied() {
        // The admin role is given the viewing preference item.
        String uid = memberWithoutBookId("admin");
        candidates();
        MainActivity main = start();
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_change_view_preference).isVisible());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_change_view_preference, 0);
        clickItem(latestDialog(), 1); // Boys
        click(dialogWith("You will be able to see only Boys profile."), DialogInterface.BUTTON_POSITIVE);
        // Choosing Boys stores PREF_USER_TYPE 2 locally and "2" as UserViewerTypePref. The screen
        // then finishes, and its restart lists only ME and B203.
        assertEquals(2, PREFS.getInt2(app(), "PREF_USER_TYPE", 0));
        assertEquals("2", read("Users/" + uid + "/UserViewerTypePref"));
        assertTrue(main.isFinishing());
        MainActivity again = loaded((MainActivity) AppStart.launch(shadowOf(main).getNextStartedActivity()));
        assertEquals(Arrays.asList(ME, "B203"), shownIds(again));
    }

    @Test
    public void m10_firstLaunchSyncsAttendanceAndOpensTheIntro() {
        member(null);
        // The first-launch flag is set, so the start goes through the intro and clears the flag.
        PREFS.putBoolean(app(), PreferenceStore.isFirstTimeLaunch, true);
        write("RegistrationConfirmation/B201", map("BookID", "B201", "AttendanceStatus", "3"));
        write("Tables/TableAllocatedToCandidates/B201", "7");
        // the first launch leaves for the intro at once: it loads no list
        MainActivity main = (MainActivity) new AppStart().follow(2, 5000).screens.get(1);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(PREFS.getBoolean2(app(), PreferenceStore.isFirstTimeLaunch, true));
        // Attendance and table allocation are copied into local tables off the main thread, so
        // each copy is polled.
        AppStart.waitFor(() -> local("SELECT type FROM MeltavioPresentUser WHERE myid = ?", "B201").equals(Collections.singletonList("3")));
        AppStart.waitFor(() -> local("SELECT tableallocated FROM TableAllocation WHERE myid = ?", "B201").equals(Collections.singletonList("7")));
        // the meeting service starter, on the attendance thread after the table sync: a forced data sync
        List<String> started = new ArrayList<>();
        // The services seen in each poll are added to one list, so an entry seen in an earlier
        // poll still counts.
        assertTrue(AppStart.await(() -> {
            started.addAll(startedServices());
            return started.contains("com.melvenix.vadhuvarsuchak.receiver.SyncService ForceUpdate");
        }, 5000));
    }

    @Test
    public void m11_buttonScansOrRefreshesTheEventData() {
        String uid = member(null);
        MainActivity main = start();
        // With no attendance yet, the button's long press hints at scanning and its click opens
        // the scanner.
        main.searchFab.performLongClick();
        assertEquals("Tap to scan the QR code", ShadowToast.getTextOfLatestToast());
        main.searchFab.performClick();
        assertEquals(QRCodeScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a member marked present ("3") in event mode: the button refreshes the event data
        write("Users/" + uid + "/UserNotes", "3");
        write("IsMeltavioApp", "true");
        // settle lets the listeners apply the new UserNotes and event flag, which sets the
        // attendance pref to "3".
        settle();
        assertEquals("3", PREFS.getString2(app(), "PREF_MELTAVIO_ATTENDANCE_TYPE", "0"));
        // A present-user row is seeded so the refresh can be seen clearing the table.
        present("B999", "3");
        main.searchFab.performLongClick();
        assertEquals("Tap to update the present candidates and table details", ShadowToast.getTextOfLatestToast());
        main.searchFab.performClick();
        // The click clears the present-user table and shows the update dialog; three seconds on,
        // MainActivity is started again and this one finishes.
        assertTrue(local("SELECT myid FROM MeltavioPresentUser").isEmpty());
        assertEquals(1, dialogsWith("Updating App Data...").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void m12_presentUsersSyncInEventMode() {
        member(null);
        candidates();
        PREFS.putBoolean(app(), PreferenceStore.prefIsMeltavioApp, true);
        PREFS.putInt(app(), "PREF_USER_TYPE", 1);
        write("IsMeltavioApp", "true");
        write("ShowPresentAbsent", "true");
        // B201's status "1" is stored locally as type '1'. B202's status "0" removes both its
        // local row and its remote record.
        write("RegistrationConfirmation/B201", map("BookID", "B201", "AttendanceStatus", "1"));
        write("RegistrationConfirmation/B202", map("BookID", "B202", "AttendanceStatus", "0"));
        present("B202", "3");
        MainActivity main = start();
        AppStart.waitFor(() -> local("SELECT myid FROM MeltavioPresentUser WHERE type = '1'").contains("B201"));
        AppStart.waitFor(() -> local("SELECT myid FROM MeltavioPresentUser WHERE myid = 'B202'").isEmpty());
        AppStart.waitFor(() -> read("RegistrationConfirmation/B202") == null);
        // Row 1 is B201, which now shows the presence marker.
        View asha = main.profileAdapter.getView(1, null, main.profileList);
        assertEquals(View.VISIBLE, asha.findViewById(R.id.view_candidate_present_virtual).getVisibility());
    }

    @Test
    public void m13_remoteFlagsToggleTheDrawerLive() {
        member(null);
        write("MeetingMode", "true");
        write("ShowPresentAbsent", "true");
        write("IsMeltavioApp", "true");
        MainActivity main = start();
        Menu drawer = main.navigationView.getMenu();
        // The remote flags are mirrored into prefs and drawer visibility while the screen is open;
        // turning meeting mode off stops MyMeetingSchedulerService.
        assertTrue(PREFS.getBoolean2(app(), "PREF_IS_MEETING_MODE", false));
        assertTrue(drawer.findItem(R.id.nav_candidate_interest_received).isVisible());
        assertTrue(drawer.findItem(R.id.nav_present_candidates).isVisible());
        write("MeetingMode", "false");
        write("ShowPresentAbsent", "false");
        assertFalse(PREFS.getBoolean2(app(), "PREF_IS_MEETING_MODE", true));
        assertFalse(drawer.findItem(R.id.nav_candidate_interest_received).isVisible());
        assertFalse(drawer.findItem(R.id.nav_present_candidates).isVisible());
        assertEquals(MyMeetingSchedulerService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        // the screen that a restart leaves behind no longer follows them
        main.recreate();
        idle();
        write("MeetingMode", "true");
        assertFalse(drawer.findItem(R.id.nav_candidate_interest_received).isVisible());
    }

    @Test
    public void m13_venueLockOpensOwnProfile() {
        member(null);
        // NavigateToOwnProfile makes the start show the venue toast and open the member's own
        // profile.
        write("NavigateToOwnProfile", "true");
        MainActivity main = start();
        assertEquals("Full access at the venue, 8:30am onwards.", ShadowToast.getTextOfLatestToast());
        Intent own = shadowOf(main).getNextStartedActivity();
        assertEquals(Collections.singletonList(ME), own.getStringArrayListExtra("arrList_myid_intent"));
    }

    @Test
    public void m14_eventModeSignsInToTheMeetingSdk() throws Exception {
        // The local server reads its data directory from this system property, which is set to a
        // fresh temp directory before the server is built. The finally block stops the server even
        // when the wait fails.
        System.setProperty(localserver.LocalServer.DATA_SETTING, java.nio.file.Files.createTempDirectory("main-m14").toString());
        localserver.LocalServer server = new localserver.LocalServer();
        server.start();
        try {
            member(null);
            // event mode with attendance, as an earlier start left it
            PREFS.putBoolean(app(), PreferenceStore.prefShowPresentAbsent, true);
            PREFS.putBoolean(app(), PreferenceStore.prefIsMeltavioApp, true);
            write("ShowPresentAbsent", "true");
            write("IsMeltavioApp", "true");
            MainActivity main = start();
            // the JWT from the organisation's endpoint initialises the SDK
            AppStart.waitFor(() -> main.zoomSdk != null && main.zoomSdk.isInitialized());
        } finally {
            server.stop();
        }
    }

    @Test
    public void m15_m18_noUpdateAndTheRatingPrompt() {
        member(null);
        candidates();
        // The rating prefs are seeded so that this start shows the rating prompt.
        app().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 2)
                .putLong("date_firstlaunch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).commit();
        MainActivity main = start();
        assertNull(main.findViewById(com.google.android.material.R.id.snackbar_text)); // stand-in: no update
        click(dialogWith("please take a moment to rate it"), DialogInterface.BUTTON_NEGATIVE); // No,Thanks
        // Declining sets dontshowagain in the same prefs file.
        assertTrue(app().getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
    }

    @Test
    public void m16_pushMessageFromTheLaunchAndFromABroadcast() {
        member(null);
        // The title, message and url extras on the launch intent reach MainActivity. Its dialog
        // shows the message, and the negative button opens the url.
        Intent launch = new Intent(app(), SplashActivity.class)
                .putExtra("title", "Event").putExtra("message", "Starts at 9")
                .putExtra("url", "https://app.example/event");
        MainActivity main = start(launch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Starts at 9", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE); // GO
        assertEquals("https://app.example/event", shadowOf(main).getNextStartedActivity().getDataString());

        // leave the screen and come back: the receiver is registered again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("message")
                .putExtra("title", "Change").putExtra("message", "Hall B"));
        idle();
        // (earlier tests' screens stay registered in the process-wide manager: count this screen's)
        int shown = 0;
        // Each dialog's context is unwrapped through ContextWrapper bases until it reaches main or
        // a non-wrapper, so only dialogs owned by this screen are counted.
        for (android.app.Dialog d : dialogsWith("Hall B")) {
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && owner != main) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            shown += owner == main ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void m17_backgroundWorkForMembersWithBookId() throws Exception {
        member(null);
        candidates();
        // A view of ME by B201 and a shortlist entry with status ADDED are seeded for the
        // background jobs to process.
        write("ProfilesViewed/" + ME + "/ViewedByThem/B201", "1700000000");
        write("ShortlistedProfiles/" + ME + "/B202", map("id", "B202", "status", "ADDED"));
        MainActivity main = start();
        // The start sets R101's AppStatus to "B" and subscribes to the FEMALE topic. In the
        // background it copies B201 into ViewedMyProfile and marks the B202 shortlist entry
        // REMOVED.
        assertEquals("B", read("UsersBioData/R101/AppStatus"));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("FEMALE"));
        AppStart.waitFor(() -> local("SELECT myid FROM ViewedMyProfile").contains("B201"));
        AppStart.waitFor(() -> "REMOVED".equals(read("ShortlistedProfiles/" + ME + "/B202/status")));
        // The WorkManager future is waited on for up to five seconds; exactly one CheckInterest
        // unique work must be present.
        List<WorkInfo> work = WorkManager.getInstance(main).getWorkInfosForUniqueWork("CheckInterest").get(5, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertTrue(startedServices().contains(MyMeetingSchedulerService.class.getName()));
    }
}
