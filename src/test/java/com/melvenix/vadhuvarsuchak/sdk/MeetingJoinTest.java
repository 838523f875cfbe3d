/*
 * A whole path from the app to the meeting screen. Before each test a local server runs over a new
 * temporary directory, and a fresh process gets a signed-in member B101, candidates B101 and B201,
 * the event flags and one scheduled meeting between them in the database. The test starts the app
 * twice and waits until the meeting SDK is initialised, then opens the scheduled-meetings list
 * from the drawer and presses the first row's join button. The in-meeting screen it opens must
 * register a resumed main-meeting session, which must be gone once the screen is destroyed.
 */
package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;


import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import us.zoom.proguard.hr3;
import us.zoom.sdk.ZoomSDK;

/** Issue 16: a meeting joined from the app opens the meeting SDK's in-meeting screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinTest {

    private LocalServer server;

    @Before
    public void world() throws Exception {
        server = AppStart.startServer(Files.createTempDirectory("sdk-server").toFile());
        AppStart.freshProcess();
        TestWorld.member("b101@example.org", "B101", null);
        TestWorld.signedInPrefs("B101");
        // Two candidates with user_sequence 1 and 2; the meeting below joins them.
        TestWorld.candidate(Map.of("reg_id", "RB101", "book_id", "B101", "name", "Amit Jain", "user_sequence", "1"));
        TestWorld.candidate(Map.of("reg_id", "RB201", "book_id", "B201", "name", "Asha Jain", "user_sequence", "2"));
        // event mode: the organisation's JWT signs the meeting SDK in
        FirebaseDatabase.getInstance().getReference("ShowPresentAbsent").setValue("true");
        FirebaseDatabase.getInstance().getReference("IsMeltavioApp").setValue("true");
        // The meeting sits under the host's book id and then the meeting id, names B101 as host
        // and B201 as participant, and its topic joins both ids with ##.
        FirebaseDatabase.getInstance().getReference("Meetings/B101/ZoomMeeting/81234567890").setValue(Map.of(
                "meeting_host", "B101", "meeting_participant", "B201", "meeting_topic", "##B101##B201",
                "zoom_meeting_id", "81234567890", "zoom_meeting_password", "111111", "zoom_meeting_timing", "15080930"));
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so the server is always stopped.
        server.stop();
    }

    /** The join button of the first meeting row the list shows, once the list has loaded. */
    private static View firstJoinButton(ListView list) {
        // A one-element array lets the lambda store the view it finds.
        View[] found = {null};
        AppStart.await(() -> {
            // A ListView makes its rows only when laid out. Measuring and laying it out at exactly
            // 720 by 4000 makes rows without a window, and this is repeated on each poll until the
            // data arrives.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            // Stops at the first row that contains a join button.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                found[0] = list.getChildAt(i).findViewById(R.id.btnJoinZoomMeeting);
            }
            return found[0] != null;
        }, 3000);
        // Null if no button appeared within 3000 ms, and then the caller's performClick throws.
        return found[0];
    }

    @Test
    public void joiningAScheduledMeetingOpensTheInMeetingScreenInTheMainMeetingSession() throws Exception {
        // the first start keeps the event flags in the preferences; the next one asks for the JWT
        new AppStart().follow(2, 5000);
        // The second start, whose second screen is taken as MainActivity.
        List<Activity> screens = new AppStart().follow(2, 5000).screens;
        MainActivity main = (MainActivity) screens.get(1);
        // Polls for up to 5000 ms until the SDK reports it is initialised.
        assertTrue("SDK signed in", AppStart.await(() -> ZoomSDK.getInstance().isInitialized(), 5000));

        MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_candidates_join_scheduled_meetings); // hidden by the flags; MainJobsTest checks that
        // The handler is called directly, so the item works even while it is hidden.
        main.onNavigationItemSelected(item);
        Activity meetings = AppStart.launch(shadowOf(main).getNextStartedActivity());
        firstJoinButton(meetings.findViewById(R.id.list_search_results)).performClick();

        Intent opened = shadowOf(meetings).getNextStartedActivity();
        assertEquals(SimpleInMeetingActivity.class.getName(), opened.getComponent().getClassName());
        // Creates the in-meeting screen from the recorded intent and brings it to resumed.
        ActivityController<SimpleInMeetingActivity> inMeeting = Robolectric.buildActivity(SimpleInMeetingActivity.class, opened).setup();
        hr3.Session session = hr3.a().get(inMeeting.get());
        assertEquals(ZmContextGroupSessionType.MAIN_MEETING, session.type);
        // The session found for this activity is the main meeting, in state "resumed".
        assertEquals("resumed", session.state);

        // leaving the meeting screen ends its session
        inMeeting.pause().stop().destroy();
        // After pause, stop and destroy, no session is found for the activity.
        assertNull(hr3.a().get(inMeeting.get()));
    }
}
