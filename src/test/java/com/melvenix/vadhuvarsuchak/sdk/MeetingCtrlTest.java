/*
 * Builds ZmMeetingCtrl with a real helper, messenger and an empty host config on the main
 * coroutine scope, then asks it to launch a meeting from a command line. It checks the positive
 * pid, the helper's running flag, the in-process meeting service started with the command line in
 * its args bundle, and the launching activity started with the prepare action.
 */
package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import kotlinx.coroutines.CoroutineScopeKt;
import us.zoom.component.businessline.meeting.ZmMeetingCtrl;
import us.zoom.component.businessline.meeting.ZmSingleProcessMeetingService;
import us.zoom.proguard.BusinessLineHelper;
import us.zoom.proguard.BusinessLineMessenger;
import us.zoom.proguard.HostConfig;
import us.zoom.uicommon.activity.ZMBLLaunchingActivity;

/** Issue 16: the meeting controller launches a meeting by starting its service and the launching screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingCtrlTest {

    @Test
    public void launchMeetingStartsTheInProcessMeetingServiceAndShowsTheLaunchingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        BusinessLineHelper helper = new BusinessLineHelper();
        // The HostConfig is given an empty set.
        ZmMeetingCtrl ctrl = new ZmMeetingCtrl(app, CoroutineScopeKt.MainScope(), helper, new BusinessLineMessenger(), new HostConfig(Set.of()));

        int pid = ctrl.launchMeeting("join --id 81234567890", "PTService", new Bundle());

        assertTrue(pid > 0);
        assertTrue(helper.isMeetingRunning());
        Intent service = shadowOf(app).getNextStartedService(); // the app's own sync service starts first
        while (service != null && !service.getComponent().getClassName().equals(ZmSingleProcessMeetingService.class.getName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(ZmSingleProcessMeetingService.class.getName(), service.getComponent().getClassName());
        assertEquals("join --id 81234567890", service.getBundleExtra(ZmMeetingCtrl.ARGS_EXTRA).getString(ZmMeetingCtrl.ARG_COMMAND_LINE));
        // The launching screen is recorded on the application, since the controller was given the
        // application as its context.
        Intent launching = shadowOf(app).getNextStartedActivity();
        assertEquals(ZMBLLaunchingActivity.class.getName(), launching.getComponent().getClassName());
        assertEquals("action_show_prepare", launching.getAction());
    }
}
