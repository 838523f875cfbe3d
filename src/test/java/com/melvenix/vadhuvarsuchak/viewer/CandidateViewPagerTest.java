package com.melvenix.vadhuvarsuchak.viewer;

import static com.melvenix.vadhuvarsuchak.viewer.Viewer.ME;
import static com.melvenix.vadhuvarsuchak.viewer.Viewer.page;
import static com.melvenix.vadhuvarsuchak.viewer.Viewer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.melvenix.vadhuvarsuchak.main.CandidateViewPagerActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CandidateViewPagerTest {

    @Test
    public void swipesThroughProfilesWithEveryField() {
        CandidateViewPagerActivity viewer = Viewer.open(Viewer.start(), 0);
        View first = page(viewer, "B200");
        assertEquals("Name : Asha Rani Jain", text(first, R.id.user_name));
        assertEquals("Education : edu_field-B200", text(first, R.id.user_education));
        assertEquals("Working City : working_city-B200", text(first, R.id.user_working_city));
        assertEquals("Self Gotra", text(first, R.id.user_self_sakha_header));
        assertEquals("Last Online On : 14-11-2023", text(first, R.id.user_status));
        assertEquals("Asha Rani Jain", viewer.toolbar.getTitle().toString());
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        ((ViewPager) viewer.findViewById(R.id.container)).setCurrentItem(1);
        Viewer.idle();
        assertEquals("B201", viewer.candidateId);
        assertEquals("Meena Shah", viewer.toolbar.getTitle().toString());
        assertEquals("Mother : mother_name-B201", text(page(viewer, "B201"), R.id.user_mother_name));
    }

    @Test
    public void shortlistFindsTheMatchAndUnshortlistRemoves() {
        MainActivity main = Viewer.start();
        Viewer.set("ShortlistedProfiles/B200/A100", entry(ME, "ADDED"));
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);

        shadowOf(viewer).clickMenuItem(R.id.menu_shortlist_profile);
        Viewer.idle();
        assertEquals(1, Viewer.rows("ShortListed", "B200"));
        assertEquals("ADDED", Viewer.read("ShortlistedProfiles/A100/B200/status"));
        assertEquals("It's a Match", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("ITS_MATCH"));

        shadowOf(viewer).clickMenuItem(R.id.menu_shortlist_profile);
        Viewer.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Viewer.idle();
        assertEquals(0, Viewer.rows("ShortListed", "B200"));
        assertEquals("REMOVED", Viewer.read("ShortlistedProfiles/A100/B200/status"));
    }

    @Test
    public void sendsInterestAfterConfirming() {
        MainActivity main = Viewer.start(ME, null, Collections.singletonMap("MeetingMode", "true"));
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);
        page(viewer, "B200").findViewById(R.id.txt_send_meeting_request).performClick();
        AlertDialog confirm = Viewer.dialog();
        assertEquals("Do you want to send interest to Asha Rani Jain?", Viewer.message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Viewer.waitFor(() -> Viewer.rows("MeetingRequestSent", "B200") == 1);
        assertEquals(ME, Viewer.read("Meetings/B200/ReceivedRequests/A100"));
        assertEquals("B200", Viewer.read("Meetings/A100/SentRequests/B200"));
        assertEquals(" You have sent interest to Asha Rani Jain.", Viewer.message(Viewer.dialog()));
        assertTrue(logged("INTEREST_RECEIVED"));

        // a second request to the same profile is refused
        page(viewer, "B200").findViewById(R.id.txt_send_meeting_request).performClick();
        Viewer.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(viewer.getString(R.string.meeting_request_already_sent), Viewer.message(Viewer.dialog()));
    }

    @Test
    public void acceptsAReceivedInterestWhereTheReadersLook() {
        receivedInterestFromB200();
        MainActivity main = Viewer.start(ME, null, Collections.singletonMap("MeetingMode", "true"));
        Viewer.runStartedService(MyMeetingSchedulerService.class);
        Viewer.waitFor(() -> Viewer.rows("MeetingRequestReceived", "B200") == 1);
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);
        View page = page(viewer, "B200");
        assertEquals(View.VISIBLE, page.findViewById(R.id.accept_meeting_request_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.txt_send_meeting_request).getVisibility());

        page.findViewById(R.id.btnAcceptedRequestFrag).performClick();
        Viewer.idle();
        assertTrue(viewer.isFinishing());
        assertEquals(1, Viewer.rows("MyAcceptedMeetings", "B200"));
        // the accepter's Accepted tab reads <me>/MySentMeetings, the sender's <sender>/MyReceivedMeetings
        assertEquals("B200", Viewer.read("Meetings/A100/MySentMeetings/B200"));
        assertEquals(ME, Viewer.read("Meetings/B200/MyReceivedMeetings/A100"));
        assertNull(Viewer.read("Meetings/A100/MyReceivedMeetings"));
        assertNull(Viewer.read("Meetings/A100/ReceivedRequests"));
        assertNull(Viewer.read("Meetings/B200/SentRequests"));
    }

    @Test
    public void declinesAReceivedInterest() {
        receivedInterestFromB200();
        MainActivity main = Viewer.start(ME, null, Collections.singletonMap("MeetingMode", "true"));
        Viewer.runStartedService(MyMeetingSchedulerService.class);
        Viewer.waitFor(() -> Viewer.rows("MeetingRequestReceived", "B200") == 1);
        CandidateViewPagerActivity viewer = Viewer.open(main, 0);

        page(viewer, "B200").findViewById(R.id.btnDeclinedRequestFrag).performClick();
        Viewer.idle();
        assertTrue(viewer.isFinishing());
        assertEquals("B200", Viewer.read("Meetings/A100/DeclinedByMe/B200"));
        assertEquals(ME, Viewer.read("Meetings/B200/DeclinedByThem/A100"));
        assertNull(Viewer.read("Meetings/A100/ReceivedRequests"));
        assertNull(Viewer.read("Meetings/B200/SentRequests"));
        assertEquals(0, Viewer.rows("MeetingRequestReceived", "B200"));
        assertEquals(1, Viewer.rows("MeetingDeclinedByMe", "B200"));
        assertTrue(logged("INTEREST_DECLINED"));
    }

    private static void receivedInterestFromB200() {
        Viewer.set("Meetings/A100/ReceivedRequests/B200", "B200");
        Viewer.set("Meetings/B200/SentRequests/A100", ME);
    }

    private static Map<String, Object> entry(String id, String status) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", id);
        entry.put("status", status);
        return entry;
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }
}
