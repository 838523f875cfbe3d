/*
 * Runs the sign-in check activity with the BiometricManager shadow reporting that authentication
 * is not possible, so the activity composes its setup screen. Helpers find the Compose root in the
 * view tree, search the semantics tree for a node by its text, and call a node's click action
 * directly. Pressing Cancel must start the package's launch intent and finish the activity.
 */
package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.belrozo.videobox.signin.BiometricActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import java.time.Duration;
import java.util.List;

import kotlin.jvm.functions.Function0;

/** Issue 16: without biometrics the sign-in check shows its setup screen, whose Cancel signs out. */
@RunWith(RobolectricTestRunner.class)
public class BiometricActivityTest {

    /** The Compose root the activity's setContent made. */
    static ViewRootForTest composeRoot(View view) {
        // Depth first over the views: a view that is itself the root is returned at once, and null
        // means no root below this view.
        if (view instanceof ViewRootForTest) {
            return (ViewRootForTest) view;
        }
        // The instanceof test is part of the loop condition, so a view that isn't a ViewGroup ends
        // the loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewRootForTest found = composeRoot(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first node, in tree order, whose merged text is the given one. */
    static SemanticsNode withText(SemanticsNode node, String text) {
        // Nodes with no Text property, such as plain layout nodes, give null and are skipped.
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        // Matches only when a whole text equals the one given, so "Cancel" doesn't match a longer
        // label that contains it.
        if (texts != null && texts.stream().anyMatch(t -> t.getText().equals(text))) {
            return node;
        }
        // Children are searched in order before going back up, so the first match in tree order
        // wins.
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = withText(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Calls the node's OnClick action as an accessibility click would, with no touch events. The
     * cast is unchecked because the semantics key holds a generic action type, and a node without
     * OnClick throws. The idle after it lets the click's effects run.
     */
    @SuppressWarnings("unchecked")
    static void click(SemanticsNode node) {
        ((AccessibilityAction<Function0<Boolean>>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setupScreenComposesAndCancelSignsOutToTheAppStart() {
        Context context = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        // setup() creates, starts and resumes the activity, so its content has been composed
        // before the root is searched.
        BiometricActivity activity = Robolectric.buildActivity(BiometricActivity.class).setup().get();
        ViewRootForTest root = composeRoot(activity.getWindow().getDecorView());
        assertNotNull("composed", root);
        SemanticsNode screen = root.getSemanticsOwner().getRootSemanticsNode();
        assertNotNull(withText(screen, "Confirm it is you with your fingerprint, face or screen lock to continue."));

        click(withText(screen, "Cancel"));
        // Runs work delayed up to 500 ms, so the start that follows Cancel has been recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen must be the package's own launch intent, so Cancel returns to the app's
        // entry point.
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(), next.getComponent());
        assertTrue(activity.isFinishing());
    }
}
