/*
 * Checks that a meeting root page and a tip page both render inside one Robolectric activity's
 * Compose content. Both pages share one event bus and one host that wraps the activity. The root
 * page is built first because the tip page takes it as its last argument, and the root gets null
 * in that place. Both MainPage calls go into a single setContent lambda, the main looper is
 * drained, and the semantics tree is then searched for text from each page.
 */
package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.ui.semantics.SemanticsNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import us.zoom.component.businessline.meeting.business.page.ZmMeetingRootPage;
import us.zoom.component.businessline.meeting.business.page.ZmMeetingTipPage;
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus;
import us.zoom.proguard.MeetingHost;
import us.zoom.proguard.RootPageCtrl;
import us.zoom.proguard.TipPageCtrl;

/** Issue 16: the meeting screen's root page and its tip page compose their content in the meeting activity. */
@RunWith(RobolectricTestRunner.class)
public class MeetingPagesTest {

    @Test
    public void rootAndTipPagesComposeTheirButtons() {
        // setup() drives the activity through create, start and resume, so setContent attaches a
        // compose view to a live window.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ZmMeetingEventBus bus = new ZmMeetingEventBus();
        MeetingHost host = new MeetingHost(activity);
        ZmMeetingRootPage root = new ZmMeetingRootPage(new RootPageCtrl(bus, activity), host, null);
        ZmMeetingTipPage tip = new ZmMeetingTipPage(new TipPageCtrl(bus, activity), host, root);
        // Both pages compose in one lambda, so their nodes land in one semantics tree. The lambda
        // returns Unit.INSTANCE because it implements a Kotlin function type from Java.
        ComponentActivityKt.setContent(activity, null, (composer, changed) -> {
            root.MainPage(composer, 0);
            tip.MainPage(composer, 0);
            return Unit.INSTANCE;
        });
        // Composition is driven by main-looper work, so without idling the tree may not yet hold
        // the pages' nodes when queried.
        shadowOf(Looper.getMainLooper()).idle();

        SemanticsNode screen = BiometricActivityTest.composeRoot(activity.getWindow().getDecorView())
                .getSemanticsOwner().getRootSemanticsNode();
        // assertNotNull fails when the text lookup finds no node, so each line proves one page
        // composed.
        assertNotNull(BiometricActivityTest.withText(screen, "Main Content"));
        assertNotNull(BiometricActivityTest.withText(screen, "Tip Top"));
    }
}
