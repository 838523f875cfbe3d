/*
 * Runs the online-meeting flows against a LocalServer started before each test and stopped after
 * it. stopServer also clears the three system properties that tests set to change the server's
 * behaviour, because properties live for the whole JVM. schedule creates meetings through the
 * server's API. eventMode switches on the event settings and starts the home screen twice.
 * meetingList opens the scheduled-meetings screen and waits for its rows. The tests cover meeting
 * SDK sign-in with a JWT, a refused JWT, syncing hosted meetings, refreshing an expired token, and
 * joining and sharing.
 */
package com.melvenix.vadhuvarsuchak.meetings;

import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import localserver.JwtHandler;
import localserver.LocalServer;
import localserver.ZoomOAuthHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PreferenceStore;

import us.zoom.sdk.ZoomSDK;

/** Online meetings: event-mode sign-in of the meeting SDK, the meeting list and its sync, join and share. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMeetingsTest {

    private LocalServer server;

    @Before
    public void world() throws Exception {
        server = Meet.server();
        Meet.member("B101");
        // The member is also registered as candidate B101, so the member's own name resolves for
        // the join log and the invitation text.
        Meet.candidate("B101", "Amit Jain");
        Meet.candidate("B201", "Asha Jain");
        Meet.candidate("B202", "Bela Shah");
        Meet.candidate("B203", "Charu Mehta");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(LocalServer.DATA_SETTING);
        System.clearProperty(JwtHandler.USER_SETTING);
        System.clearProperty(ZoomOAuthHandler.TOKEN_LIFETIME_SETTING);
    }

    /** The host schedules a meeting on the meeting service: 15 August, 09:30 in India. */
    private static String schedule(String topic) throws Exception {
        // 04:00 UTC is 09:30 in India (UTC+5:30), which the app shows as "15-08 at 09:30 AM" and
        // stores as timing 15080930. The id the server assigns is returned as a string.
        return Meet.api("POST", "v2/users/me/meetings", "{\"topic\":\"" + topic
                + "\",\"type\":2,\"start_time\":\"2026-08-15T04:00:00Z\",\"duration\":30}").get("id").getAsString();
    }

    /** The app in event mode: the second start reads the settings the first one saved. */
    private static MainActivity eventMode() {
        Meet.set("ShowPresentAbsent", "true");
        Meet.set("IsMeltavioApp", "true");
        Meet.main();
        return Meet.main();
    }

    private static List<View> meetingList(MainActivity main) {
        Activity screen = Meet.open(main, R.id.nav_candidates_join_scheduled_meetings);
        ListView list = screen.findViewById(R.id.list_search_results);
        // await's result is ignored, so after 3 seconds an empty list is returned rather than
        // failing here.
        AppStart.await(() -> !Meet.rows(list).isEmpty(), 3000);
        return Meet.rows(list);
    }

    @Test
    public void eventModeSignsTheMeetingSdkInWithTheOrganisationsJwt() throws Exception {
        // Linking the account first lets the stored account number be compared with the one the
        // API reports for the same user.
        Meet.link("host@example.org");
        eventMode();
        assertTrue(AppStart.await(() -> ZoomSDK.getInstance().isInitialized(), 5000));
        String account = Meet.api("GET", "v2/users/me", null).get("account_number").getAsString();
        assertTrue(AppStart.await(() -> account.equals(new PreferenceStore().getString2(Meet.app(), "PREF_ZOOM_ACCOUNT_NUMBER", "")), 5000));
        assertTrue(AppStart.await(() -> CredentialsHandler.getInstance().getZak() != null, 5000));
    }

    @Test
    public void aRefusedJwtLeavesTheSdkUninitialized() {
        // With this setting the JWT request fails: the failure is logged under OnErrorResponse and
        // the SDK is never initialized.
        System.setProperty(JwtHandler.USER_SETTING, "organisation");
        eventMode();
        assertTrue(AppStart.await(() -> !ShadowLog.getLogsForTag("OnErrorResponse").isEmpty(), 5000));
        assertFalse(ZoomSDK.getInstance().isInitialized());
    }

    @Test
    public void syncKeepsTheMeetingsIHostWithAcceptedPartners() throws Exception {
        // Only B201 and B203 are accepted locally, so the meeting whose topic pairs B101 with B202
        // is not kept.
        Meet.local("MyAcceptedMeetings", "B201");
        Meet.local("MyAcceptedMeetings", "B203");
        Meet.link("host@example.org");
        String withAsha = schedule("##B101##B201");
        String withBela = schedule("##B101##B202");
        String assigned = schedule("##B101##B203");
        // Topics without the "##B101##partner" form, as in these two meetings, are never copied
        // under the member.
        schedule("##B201");
        schedule("Weekly call");
        // A result record for this meeting marks it as already taken by a coordinator.
        Meet.set("ZoomMeetingResult/" + assigned + "/zoom_meeting_id", assigned);
        MainActivity main = Meet.main();

        meetingList(main);
        // each meeting is checked by its own request
        assertTrue(AppStart.await(() -> TestWorld.read("ZoomMeeting/" + withAsha) != null
                && TestWorld.read("Meetings/B101/ZoomMeeting/" + assigned) != null, 5000));
        // Extra idling lets the remaining requests finish, so the null checks below are not
        // passing early.
        Meet.idle(500);
        Map<?, ?> mine = (Map<?, ?>) TestWorld.read("Meetings/B101/ZoomMeeting/" + withAsha);
        assertEquals("B101", mine.get("meeting_host"));
        assertEquals("B201", mine.get("meeting_participant"));
        assertEquals("15080930", mine.get("zoom_meeting_timing"));
        // The participant gets an identical copy of the host's record.
        assertEquals(mine, TestWorld.read("Meetings/B201/ZoomMeeting/" + withAsha));
        assertNull(TestWorld.read("Meetings/B101/ZoomMeeting/" + withBela));
        // a meeting a coordinator already took stays out of the partner's list and the pool
        assertNotNull(TestWorld.read("Meetings/B101/ZoomMeeting/" + assigned));
        assertNull(TestWorld.read("Meetings/B203/ZoomMeeting/" + assigned));
        assertNull(TestWorld.read("ZoomMeeting/" + assigned));
        // The two meetings kept are the one with B201 and the coordinator-taken one.
        assertEquals(2, ((Map<?, ?>) TestWorld.read("Meetings/B101/ZoomMeeting")).size());

        // opened again, the list shows them; joining before the SDK's sign-in does nothing
        List<View> rows = meetingList(main);
        assertEquals(2, rows.size());
        assertEquals("Your meeting is scheduled on 15-08 at 09:30 AM", Meet.text(rows.get(0), R.id.txtMyMeetingTime));
        rows.get(0).findViewById(R.id.btnJoinZoomMeeting).performClick();
        // Before SDK sign-in the join click never reaches the SDK call that logs under AdapterTag.
        assertTrue(ShadowLog.getLogsForTag("AdapterTag").isEmpty());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndARefusedRefreshSyncsNothing() throws Exception {
        Meet.local("MyAcceptedMeetings", "B201");
        Meet.link("host@example.org");
        String withAsha = schedule("##B101##B201");
        // linked again while the service hands out tokens that last two seconds
        CredentialsHandler credentials = CredentialsHandler.getInstance();
        // Clearing the zak lets the wait below detect the credentials from this second link.
        credentials.setZak(null);
        // Only tokens issued during this link last two seconds; the setting is cleared right
        // after, so later tokens have the normal lifetime.
        System.setProperty(ZoomOAuthHandler.TOKEN_LIFETIME_SETTING, "2");
        Meet.link("host@example.org");
        assertTrue(AppStart.await(() -> credentials.getZak() != null, 5000));
        System.clearProperty(ZoomOAuthHandler.TOKEN_LIFETIME_SETTING);
        String expired = credentials.getToken();
        String refresh = credentials.getRefreshToken();
        // Idling 3.2 seconds outlasts the two-second lifetime, so the saved access token is
        // expired.
        Meet.idle(3200);
        MainActivity main = Meet.main();

        // With the refresh token replaced by "revoked", the refresh fails: nothing is synced and
        // the expired token stays.
        credentials.setToken(expired, "revoked");
        meetingList(main);
        Meet.idle(1500);
        assertNull(TestWorld.read("Meetings/B101/ZoomMeeting"));
        assertEquals(expired, credentials.getToken());

        // With the real refresh token restored, the sync refreshes first, and both tokens are
        // replaced.
        credentials.setToken(expired, refresh);
        meetingList(main);
        assertTrue(AppStart.await(() -> TestWorld.read("Meetings/B101/ZoomMeeting/" + withAsha) != null, 5000));
        assertNotEquals(expired, credentials.getToken());
        assertNotEquals(refresh, credentials.getRefreshToken());
    }

    @Test
    public void joinAndShareAMeetingOnceTheSdkIsSignedIn() {
        Map<String, Object> meeting = new HashMap<>();
        meeting.put("meeting_host", "B101");
        meeting.put("meeting_participant", "B201");
        meeting.put("meeting_topic", "##B101##B201");
        meeting.put("zoom_meeting_id", "81234567890");
        meeting.put("zoom_meeting_password", "111111");
        meeting.put("zoom_meeting_timing", "15080930");
        // The meeting is written straight under the member's node, so the list shows it without a
        // server sync.
        Meet.set("Meetings/B101/ZoomMeeting/81234567890", meeting);
        MainActivity main = eventMode();
        assertTrue(AppStart.await(() -> ZoomSDK.getInstance().isInitialized(), 5000));

        View row = meetingList(main).get(0);
        assertEquals("Your meeting is scheduled on 15-08 at 09:30 AM and your Zoom ID is 81234567890",
                Meet.text(row, R.id.txtMyMeetingTime));
        row.findViewById(R.id.btnJoinZoomMeeting).performClick();
        // A successful join logs return code 0 and joins under the member's own name.
        assertTrue(Meet.logged("AdapterTag", "startMeetingWithVanityId, ret=0"));
        assertTrue(Meet.logged("ZoomSDK", "Joining meeting 81234567890 as Amit Jain"));

        row.findViewById(R.id.ttx_share_zoom_meeting_candidate).performClick();
        // Sharing opens a chooser, and its wrapped intent carries the invitation text.
        Intent chooser = Meet.started((Activity) row.getContext());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String invitation = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(invitation, invitation.startsWith("Topic: Vadhu Var Suchak meeting between Amit Jain and Asha Jain \n\nTime: 15-08 at 09:30 AM"));
        assertTrue(invitation, invitation.endsWith("Meeting ID: 81234567890\nPasscode: 111111"));
    }
}
