/*
 * Robolectric tests of CandidateViewPagerActivity, the profile pager opened from MainActivity.
 * They are built on the Viewer helper, which starts the app for member ME, seeds remote values,
 * opens the pager and reads dialogs, texts and local table counts. Each test drives one feature
 * through the UI and checks up to four places. These are the screen, remote nodes read through
 * TestWorld, local rows counted by Viewer.rows, and Analytics log lines matched by logged. In the
 * remote paths the member's own node appears as A100, and B200 and B201 are the first two pages.
 * Viewer.release runs after every test.
 */
package com.melvenix.vadhuvarsuchak.viewer;

import static com.melvenix.vadhuvarsuchak.viewer.Viewer.ME;
import static com.melvenix.vadhuvarsuchak.viewer.Viewer.page;
import static com.melvenix.vadhuvarsuchak.viewer.Viewer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.buyNow.BuyNowRazorpaySliderActivity;
import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.EditMyProfile;
import com.melvenix.vadhuvarsuchak.main.ImageFullScreenActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;
import com.melvenix.vadhuvarsuchak.util.TouchImageView;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import app.config.MasterDbHelper;
import app.util.CommonUtils;
import app.util.PreferenceStore;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CandidateViewPagerTest {

    /**
     * The photo test takes its own folder from here as the LocalServer root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void release() {
        // Runs after every test, so whatever the Viewer helper holds does not carry into the next
        // test.
        Viewer.release();
    }

    @Test
    public void swipesThroughProfilesWithEveryField() {
        // Position 0 opens B200; setting the pager to item 1 below moves to B201.
        CandidateViewPagerActivity viewer = Viewer.open(Viewer.start(), 0);
        View first = page(viewer, "B200");
        assertEquals("Name : Asha Rani Jain", text(first, R.id.user_name));
        assertEquals("Education : edu_field-B200", text(first, R.id.user_education));
        assertEquals("Working City : working_city-B200", text(first, R.id.user_working_city));
        assertEquals("Self Gotra", text(first, R.id.user_self_sakha_header));
        assertEquals("Last Online On : 14-11-2023", text(first, R.id.user_status));
        assertEquals("Asha Rani Jain", viewer.toolbar.getTitle().toString());

        ((ViewPager) viewer.findViewById(R.id.container)).setCurrentItem(1);
        // Idling after setCurrentItem lets the page change update candidateId and the toolbar
        // title to the second profile.
        Viewer.idle();
        assertEquals("B201", viewer.candidateId);
        assertEquals("Meena Shah", viewer.toolbar.getTitle().toString());
        assertEquals("Mother : mother_name-B201", text(page(viewer, "B201"), R.id.user_mother_name));
    }

    @Test
    public void shortlistFindsTheMatchAndUnshortlistRemoves() {
        MainActivity main = Viewer.start();
        // Seeds B200 as having already shortlisted the member with status ADDED. Shortlisting B200
        // back is then mutual, and the test expects the "It's a Match" toast and an ITS_MATCH
        // event.
        Viewer.set("ShortlistedProfiles/B200/A100", entry(ME, "ADDED"));
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);

        shadowOf(viewer).clickMenuItem(R.id.menu_shortlist_profile);
        Viewer.idle();
        assertEquals(1, Viewer.rows("ShortListed", "B200"));
        assertEquals("ADDED", TestWorld.read("ShortlistedProfiles/A100/B200/status"));
        assertEquals("It's a Match", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("ITS_MATCH"));

        // A second tap on the same item acts as a removal: after confirmation the local row is
        // deleted and the remote status becomes REMOVED.
        shadowOf(viewer).clickMenuItem(R.id.menu_shortlist_profile);
        Viewer.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Viewer.idle();
        assertEquals(0, Viewer.rows("ShortListed", "B200"));
        assertEquals("REMOVED", TestWorld.read("ShortlistedProfiles/A100/B200/status"));
    }

    @Test
    public void sendsInterestAfterConfirming() {
        // The interest tests pass MeetingMode "true" among the values Viewer.start seeds, before
        // any interest is sent or accepted.
        MainActivity main = Viewer.start(ME, null, Collections.singletonMap("MeetingMode", "true"));
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);
        page(viewer, "B200").findViewById(R.id.txt_send_meeting_request).performClick();
        AlertDialog confirm = Viewer.dialog();
        assertEquals("Do you want to send interest to Asha Rani Jain?", Viewer.message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The test waits for the local MeetingRequestSent row before reading remote nodes. B200's
        // ReceivedRequests should then hold ME under A100, and the member's SentRequests should
        // hold B200.
        Viewer.waitFor(() -> Viewer.rows("MeetingRequestSent", "B200") == 1);
        assertEquals(ME, TestWorld.read("Meetings/B200/ReceivedRequests/A100"));
        assertEquals("B200", TestWorld.read("Meetings/A100/SentRequests/B200"));
        // The leading space is part of the expected message text.
        assertEquals(" You have sent interest to Asha Rani Jain.", Viewer.message(Viewer.dialog()));
        assertTrue(logged("INTEREST_RECEIVED"));

        // a second request to the same profile is refused
        page(viewer, "B200").findViewById(R.id.txt_send_meeting_request).performClick();
        // Confirming a second request to B200 shows the already-sent message instead of sending
        // again.
        Viewer.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(viewer.getString(R.string.meeting_request_already_sent), Viewer.message(Viewer.dialog()));
    }

    @Test
    public void acceptsAReceivedInterestWhereTheReadersLook() {
        CandidateViewPagerActivity viewer = openWithInterestFromB200();
        View page = page(viewer, "B200");
        // With a received request pending, the page shows the accept and decline controls and
        // hides the send button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.accept_meeting_request_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.txt_send_meeting_request).getVisibility());

        page.findViewById(R.id.btnAcceptedRequestFrag).performClick();
        Viewer.idle();
        // Accepting finishes the viewer and adds a MyAcceptedMeetings row; the null reads below
        // show both sides' request nodes are removed.
        assertTrue(viewer.isFinishing());
        assertEquals(1, Viewer.rows("MyAcceptedMeetings", "B200"));
        // the accepter's Accepted tab reads <me>/MySentMeetings, the sender's <sender>/MyReceivedMeetings
        assertEquals("B200", TestWorld.read("Meetings/A100/MySentMeetings/B200"));
        assertEquals(ME, TestWorld.read("Meetings/B200/MyReceivedMeetings/A100"));
        assertNull(TestWorld.read("Meetings/A100/MyReceivedMeetings"));
        assertNull(TestWorld.read("Meetings/A100/ReceivedRequests"));
        assertNull(TestWorld.read("Meetings/B200/SentRequests"));
    }

    @Test
    public void declinesAReceivedInterest() {
        CandidateViewPagerActivity viewer = openWithInterestFromB200();

        page(viewer, "B200").findViewById(R.id.btnDeclinedRequestFrag).performClick();
        Viewer.idle();
        // Declining mirrors accepting. B200 goes to DeclinedByMe for the member and to
        // DeclinedByThem for B200, and both request nodes are removed. The local row moves from
        // MeetingRequestReceived to MeetingDeclinedByMe.
        assertTrue(viewer.isFinishing());
        assertEquals("B200", TestWorld.read("Meetings/A100/DeclinedByMe/B200"));
        assertEquals(ME, TestWorld.read("Meetings/B200/DeclinedByThem/A100"));
        assertNull(TestWorld.read("Meetings/A100/ReceivedRequests"));
        assertNull(TestWorld.read("Meetings/B200/SentRequests"));
        assertEquals(0, Viewer.rows("MeetingRequestReceived", "B200"));
        assertEquals(1, Viewer.rows("MeetingDeclinedByMe", "B200"));
        assertTrue(logged("INTEREST_DECLINED"));
    }

    @Test
    public void viewsContactDetailsWithTheCodeWithinTheQuota() {
        CandidateViewPagerActivity viewer = Viewer.open(Viewer.start(), 0);
        View page = page(viewer, "B200");
        // Contact details stay hidden until the code shown in the dialog is entered.
        assertEquals(View.GONE, page.findViewById(R.id.communicationDetailsMasterLayout).getVisibility());

        page.findViewById(R.id.buttonViewContact).performClick();
        AlertDialog ask = Viewer.dialog();
        assertTrue(Viewer.message(ask).startsWith("You have left with 20 Contact number access."));
        ((EditText) ask.findViewById(R.id.edit1)).setText(Viewer.code(ask).equals("1000") ? "1001" : "1000");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Viewer.idle();
        // A wrong code only shows a toast; no DetailedContacts row is added.
        assertEquals("Enter 4 digit code properly.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Viewer.rows("DetailedContacts", "B200"));

        // With the right code, the quota under the user's Firebase uid drops from 20 to "19". One
        // DetailedContacts row appears, and a CandidateDetailedProfileViewed record names B200.
        Viewer.viewContact(viewer, "B200");
        assertEquals("19", TestWorld.read("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/UserViewContacts"));
        assertEquals(1, Viewer.rows("DetailedContacts", "B200"));
        assertEquals("B200", TestWorld.read("CandidateDetailedProfileViewed/A100/B200/CandidateRegID"));
        // The page is fetched again before checking that the contact layout is now visible and
        // shows the mobile number.
        page = page(viewer, "B200");
        assertEquals(View.VISIBLE, page.findViewById(R.id.communicationDetailsMasterLayout).getVisibility());
        assertEquals("Mobile : 9822222222", text(page, R.id.user_candidate_mobileno));
    }

    @Test
    public void usedUpContactQuotaOpensThePurchaseScreen() {
        // UserViewContacts "0" leaves no accesses, so the contact button goes straight to the
        // purchase screen and no row is added.
        MainActivity main = Viewer.start(ME, Collections.singletonMap("UserViewContacts", "0"), null);
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);
        page(viewer, "B200").findViewById(R.id.buttonViewContact).performClick();
        assertEquals(BuyNowRazorpaySliderActivity.class.getName(), Viewer.next(viewer).getComponent().getClassName());
        assertEquals(0, Viewer.rows("DetailedContacts", "B200"));
    }

    @Test
    public void callsWhatsAppsAndMailsAShownContact() {
        MainActivity main = Viewer.start();
        // A DetailedContacts row for B200 before opening makes its contact details already
        // unlocked.
        CommonUtils.insertMyId("DetailedContacts", "B200");
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);
        View page = page(viewer, "B200");

        page.findViewById(R.id.user_candidate_mobileno).performClick();
        // In the number's chooser, item 0 dials tel:9822222222. Item 1 opens a wa.me link with 91
        // put before the ten-digit number.
        Viewer.dialog().getListView().performItemClick(null, 0, 0);
        Intent dial = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822222222", dial.getDataString());

        page.findViewById(R.id.user_candidate_mobileno).performClick();
        Viewer.dialog().getListView().performItemClick(null, 1, 1);
        assertEquals("http://wa.me/919822222222", shadowOf(viewer).getNextStartedActivity().getDataString());

        // the father's number is empty: nothing is dialled
        page.findViewById(R.id.user_father_mobile_number).performClick();
        // The father's number is empty, so choosing dial starts nothing and getNextStartedActivity
        // returns null.
        Viewer.dialog().getListView().performItemClick(null, 0, 0);
        assertNull(shadowOf(viewer).getNextStartedActivity());

        page.findViewById(R.id.user_candidate_emailid).performClick();
        // Tapping the email starts a chooser whose EXTRA_INTENT is a mailto: intent carrying the
        // address in EXTRA_EMAIL; the address is also put on the clipboard.
        Intent mail = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("B200@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("B200@example.org", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void marksTheProfileViewedNearItsEnd() {
        CandidateViewPagerActivity viewer = Viewer.open(Viewer.start(), 0);
        // Scrolling far past the end stands for reading to the end. The view is then recorded on
        // both remote sides and in the local ProfileViewed table, and a PROFILE_VIEWED event is
        // logged.
        page(viewer, "B200").findViewById(R.id.scroll_main).scrollTo(0, 100000);
        Viewer.idle();
        assertEquals("B200", TestWorld.read("ProfilesViewed/A100/ViewedByMe/B200"));
        assertEquals(ME, TestWorld.read("ProfilesViewed/B200/ViewedByThem/A100"));
        assertEquals(1, Viewer.rows("ProfileViewed", "B200"));
        assertTrue(logged("PROFILE_VIEWED"));
    }

    @Test
    public void reportsAProfileWithTheChosenReason() {
        CandidateViewPagerActivity viewer = Viewer.open(Viewer.start(), 0);
        View report = page(viewer, "B200").findViewById(R.id.user_send_feedback);
        report.performClick();
        // Confirming with no reason chosen shows a warning and writes nothing under
        // REPORT_PROFILE.
        Viewer.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please select your feedback option.", Viewer.message(Viewer.dialog()));
        assertNull(TestWorld.read("REPORT_PROFILE"));

        report.performClick();
        AlertDialog choose = Viewer.dialog();
        // Item 1 is "Wrong information". The report is stored under a generated key, so the test
        // takes the first value of the REPORT_PROFILE map.
        choose.getListView().performItemClick(null, 1, 1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog confirm = Viewer.dialog();
        assertEquals("You are about to report this profile with remark Wrong information.", Viewer.message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Viewer.idle();
        Map<?, ?> reports = (Map<?, ?>) TestWorld.read("REPORT_PROFILE");
        Map<?, ?> reported = (Map<?, ?>) reports.values().iterator().next();
        assertEquals(ME, reported.get("REPORTED_BY"));
        assertEquals("B200", reported.get("REPORTED_TO"));
        assertEquals("Wrong information", reported.get("REPORTED_REASON"));
    }

    @Test
    public void showsPresenceBadgesAtTheEvent() {
        // as an earlier start left the device: event app, trial running
        new PreferenceStore().putBoolean(Viewer.app(), PreferenceStore.prefIsMeltavioApp, true);
        new PreferenceStore().putString(Viewer.app(), "PREF_INSTALLATION_TYPE", "B");
        Map<String, Object> flags = new HashMap<>();
        flags.put("IsMeltavioApp", "true");
        flags.put("ShowPresentAbsent", "true");
        Map<String, Object> attendance = new HashMap<>();
        attendance.put("BookID", "B200");
        attendance.put("AttendanceStatus", "3");
        // AttendanceStatus "3" for B200 is what the test expects to show as the physical-present
        // badge and toolbar colour. B201 has no such record and shows absent.
        flags.put("RegistrationConfirmation/B200", attendance);
        MainActivity main = Viewer.start(ME, null, flags);
        // Waits until B200's attendance has reached the local MeltavioPresentUser table before
        // opening the viewer.
        Viewer.waitFor(() -> Viewer.rows("MeltavioPresentUser", "B200") == 1);
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.view_candidate_present_physical).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.view_candidate_absent).getVisibility());
        assertEquals(viewer.getColor(R.color.colorPhysicalPresent), ((ColorDrawable) viewer.toolbar.getBackground()).getColor());

        ((ViewPager) viewer.findViewById(R.id.container)).setCurrentItem(1);
        Viewer.idle();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.view_candidate_absent).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.view_candidate_present_physical).getVisibility());
    }

    @Test
    public void expiredTrialMasksDetailsAndOpensThePurchaseScreen() {
        // A UserRegDate of 01-01-2020 makes the trial expired. The test then expects the name cut
        // to the first name, the birth date and mobile masked, and actions leading to the purchase
        // screen.
        MainActivity main = Viewer.start(ME, Collections.singletonMap("UserRegDate", "01-01-2020"),
                Collections.singletonMap("MeetingMode", "true"));
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);
        View page = page(viewer, "B200");
        assertEquals("Name : Asha", text(page, R.id.user_name));
        assertEquals("Asha", viewer.toolbar.getTitle().toString());
        assertTrue(text(page, R.id.user_birthdate).endsWith("***********"));
        assertEquals("Mobile : Pay Now to view details", text(page, R.id.user_candidate_mobileno));

        page.findViewById(R.id.txt_send_meeting_request).performClick();
        assertEquals(BuyNowRazorpaySliderActivity.class.getName(), Viewer.next(viewer).getComponent().getClassName());

        // For this member, reaching the end of the page shows the pay-now dialog; its button opens
        // the purchase screen.
        page.findViewById(R.id.scroll_main).scrollTo(0, 100000);
        AlertDialog pay = Viewer.dialog();
        assertEquals("Click Pay Now to complete the subscription and continue using the app.", Viewer.message(pay));
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BuyNowRazorpaySliderActivity.class.getName(), Viewer.next(viewer).getComponent().getClassName());
    }

    @Test
    public void enlargesThePhotoFullScreen() throws Exception {
        File data = folder.newFolder();
        File photo = new File(data, "storage/photos/B200.png");
        photo.getParentFile().mkdirs();
        // Writes a 40×30 PNG where the server serves storage/photos/B200.png; the final wait on a
        // bitmap width of 40 shows the full-screen view loaded this very file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        LocalServer server = new LocalServer(0, data);
        server.start();
        try {
            MainActivity main = Viewer.start();
            String url = server.getBaseUrl() + "/storage/photos/B200.png";
            // The URL is written into CompleteData after the start and before the viewer opens, so
            // the page reads it.
            MasterDbHelper.getInstance().getWritableDb().execSQL("UPDATE CompleteData SET image_url = ? WHERE book_id = ?",
                    new Object[]{url, "B200"});
            CandidateViewPagerActivity viewer = Viewer.open(main, 0);
            // Dismissing the first-use hint with "Got it" must store prefPhotoFullscreen as false.
            Viewer.withText(viewer.getWindow().getDecorView(), "Got it").performClick();
            assertFalse(new PreferenceStore().getBoolean2(viewer, PreferenceStore.prefPhotoFullscreen, true));

            page(viewer, "B200").findViewById(R.id.user_image_networkview).performClick();
            // Tapping the photo starts ImageFullScreenActivity with the URL in IMG_URL; its Up
            // item finishes it.
            Intent full = Viewer.next(viewer);
            assertEquals(url, full.getStringExtra("IMG_URL"));
            ImageFullScreenActivity screen = (ImageFullScreenActivity) AppStart.launch(full);
            TouchImageView image = screen.findViewById(R.id.img_fullscreen);
            Viewer.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void registrationDeskSetsTheCandidatesAttendance() {
        // B200 gets an account and a UserUID node, so the desk has a uid under which to write
        // UserNotes.
        String candidate = TestWorld.member("b200@example.org", "B200", null);
        Viewer.set("Users/" + candidate + "/UserUID", candidate);
        new PreferenceStore().putBoolean(Viewer.app(), PreferenceStore.prefIsMeltavioApp, true);
        // The member's book id is empty. The test waits until the app marks the user as a
        // registration-team member, then expects the add-registered menu item to be visible.
        MainActivity main = Viewer.start("", null, Collections.singletonMap("IsMeltavioApp", "true"));
        Viewer.waitFor(() -> new PreferenceStore().getBoolean2(main, PreferenceStore.prefRegistrationTeamMember, false));
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);
        assertTrue(viewer.optionsMenu.findItem(R.id.menu_add_registred).isVisible());

        shadowOf(viewer).clickMenuItem(R.id.menu_add_registred);
        AlertDialog desk = Viewer.dialog();
        assertEquals("Welcome Asha Rani Jain, your password for App is pwB200", Viewer.message(desk));
        EditText guests = desk.findViewById(R.id.edit1);
        Spinner attendance = desk.findViewById(R.id.spinnerAttendance);
        guests.setText("1");
        attendance.setSelection(0);
        desk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One guest with attendance at position 0 fails validation: the field shows the error and
        // the dialog stays open.
        assertEquals("Guest count must be 0 if absent.", guests.getError().toString());
        assertTrue(desk.isShowing());

        // Position 2 gives status "3". It lands in the local MeltavioPresentUser row, in
        // RegistrationConfirmation with the guest count, and in the candidate's UserNotes.
        attendance.setSelection(2);
        desk.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Viewer.waitFor(() -> "3".equals(CommonUtils.getRecordType(viewer, "B200", "MeltavioPresentUser")));
        Map<?, ?> record = (Map<?, ?>) TestWorld.read("RegistrationConfirmation/B200");
        assertEquals("B200", record.get("BookID"));
        assertEquals("1", record.get("Guest"));
        assertEquals("3", record.get("AttendanceStatus"));
        assertEquals("3", TestWorld.read("Users/" + candidate + "/UserNotes"));
    }

    @Test
    public void editsOwnProfileWhileEditingIsOpen() {
        // With EditProfileEnabled "false", the own profile opened from the drawer hides both the
        // edit and the shortlist items.
        MainActivity main = Viewer.start(ME, null, Collections.singletonMap("EditProfileEnabled", "false"));
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_my_own_profile));
        CandidateViewPagerActivity own = (CandidateViewPagerActivity) AppStart.launch(Viewer.next(main));
        Viewer.idle();
        assertEquals(ME, own.candidateId);
        assertFalse(own.optionsMenu.findItem(R.id.menu_edit_profile).isVisible());
        assertFalse(own.optionsMenu.findItem(R.id.menu_shortlist_profile).isVisible());

        Viewer.set("EditProfileEnabled", "true");
        // After the remote flag becomes "true", rebuilding the options menu shows edit; tapping it
        // starts EditMyProfile and finishes the viewer.
        own.invalidateOptionsMenu();
        Viewer.idle();
        assertTrue(own.optionsMenu.findItem(R.id.menu_edit_profile).isVisible());
        shadowOf(own).clickMenuItem(R.id.menu_edit_profile);
        assertEquals(EditMyProfile.class.getName(), Viewer.next(own).getComponent().getClassName());
        assertTrue(own.isFinishing());
    }

    @Test
    public void ownProfileFromTheListKeepsItsLabelAndPhotoToItsOwnPage() {
        MainActivity main = Viewer.start();
        ListView list = main.findViewById(R.id.list_profiles);
        int row = 0;
        // Adapter items are book ids; the loop finds ME's row and would run past the end if ME
        // were missing from the list.
        while (!ME.equals(list.getAdapter().getItem(row))) {
            row++;
        }
        CandidateViewPagerActivity own = Viewer.open(main, list, row);
        Viewer.idle();
        // The neighbour is the row before ME, or row 1 when ME is first, so it is always a
        // different profile on an adjacent page.
        String neighbour = (String) list.getAdapter().getItem(row == 0 ? 1 : row - 1);
        assertEquals("Click here to delete own profile", text(page(own, ME), R.id.user_send_feedback));
        assertFalse(text(page(own, neighbour), R.id.user_send_feedback).contains("own profile"));
        // Opening one's own profile must store its image_url in PREF_EDIT_CANDIDATE_IMG_URL.
        assertEquals(Viewer.profile(ME, "", "").get("image_url"),
                new PreferenceStore().getString2(Viewer.app(), "PREF_EDIT_CANDIDATE_IMG_URL", null));
    }

    @Test
    public void venueLockOpensOwnProfileWithoutUp() {
        // NavigateToOwnProfile "true" makes MainActivity open the own profile by itself, and that
        // screen has no Up option.
        MainActivity main = Viewer.start(ME, null, Collections.singletonMap("NavigateToOwnProfile", "true"));
        CandidateViewPagerActivity own = (CandidateViewPagerActivity) AppStart.launch(Viewer.next(main));
        Viewer.idle();
        assertEquals(ME, own.candidateId);
        assertEquals(0, own.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    /** B200 has sent A100 an interest; the meeting service that MainActivity starts has seen it. */
    private static CandidateViewPagerActivity openWithInterestFromB200() {
        // Seeds both sides of a pending request, then runs the meeting service MainActivity
        // started and waits until the request reaches MeetingRequestReceived.
        Viewer.set("Meetings/A100/ReceivedRequests/B200", "B200");
        Viewer.set("Meetings/B200/SentRequests/A100", ME);
        MainActivity main = Viewer.start(ME, null, Collections.singletonMap("MeetingMode", "true"));
        Viewer.runStartedService(MyMeetingSchedulerService.class);
        Viewer.waitFor(() -> Viewer.rows("MeetingRequestReceived", "B200") == 1);
        return Viewer.open(main, 0);
    }

    /**
     * A shortlist node as stored under ShortlistedProfiles: the shortlisting member's id and a
     * status.
     */
    private static Map<String, Object> entry(String id, String status) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", id);
        entry.put("status", status);
        return entry;
    }

    /**
     * Analytics events appear as log lines tagged Analytics, each starting with the event name and
     * a space; the space stops one name from matching a longer name that shares its prefix.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }
}
