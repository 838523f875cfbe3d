/*
 * Composes a two-tab fixed strip and one menu item in a Robolectric activity, then clicks each
 * through its semantics node found by label. Both callbacks append to one shared list. The final
 * assertion therefore checks what each callback reported and the order in which the callbacks
 * fired. A missing, extra or reordered report fails the comparison.
 */
package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import us.zoom.prism.compose.widgets.menu.MenuItemVariation;
import us.zoom.prism.compose.widgets.menu.ZMPrismMenuKt;
import us.zoom.prism.compose.widgets.tabs.TabsVariations;
import us.zoom.prism.compose.widgets.tabs.ZMPrismTabsKtKt;

/** Issue 16: the prism tabs and menu item compose in an activity and report their clicks. */
@RunWith(RobolectricTestRunner.class)
public class PrismWidgetsTest {

    @Test
    public void tabsReportTheClickedTabAndMenuItemItsClick() {
        // Typed Object because the tab callback adds an Integer index while the menu callback adds
        // a String, so one list records both events in order.
        List<Object> clicks = new ArrayList<>();
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ComponentActivityKt.setContent(activity, null, (composer, changed) -> {
            // The third argument 0 starts with the first tab selected. Tab indexes follow the
            // label list, so clicking the second label should report index 1.
            ZMPrismTabsKtKt.ZMFixedTabs(Modifier.Companion, TabsVariations.Default.INSTANCE, 0, List.of("Chat", "Participants"),
                    index -> { clicks.add(index); return Unit.INSTANCE; }, composer, 0, 0);
            ZMPrismMenuKt.ZMMenuItem(MenuItemVariation.DefaultMenuItemVariation.INSTANCE, "Mute",
                    () -> { clicks.add("Mute"); return Unit.INSTANCE; }, null, null, true, composer, 0, 0);
            return Unit.INSTANCE;
        });
        // Drain the main looper so composition has run before the semantics tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        SemanticsNode screen = BiometricActivityTest.composeRoot(activity.getWindow().getDecorView())
                .getSemanticsOwner().getRootSemanticsNode();

        // The tab callback's index autoboxes to Integer 1, which equals the literal 1 in the
        // expected list.
        BiometricActivityTest.click(BiometricActivityTest.withText(screen, "Participants"));
        BiometricActivityTest.click(BiometricActivityTest.withText(screen, "Mute"));
        // List equality checks order and length, so a menu report before the tab report, or a
        // duplicate report, fails.
        assertEquals(List.of(1, "Mute"), clicks);
    }
}
