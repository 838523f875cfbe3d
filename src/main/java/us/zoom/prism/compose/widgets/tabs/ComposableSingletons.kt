/*
 * Each lambda builds its tab labels, remembers a selected index that starts at 0, and passes both
 * with TabsVariations.Default to a tab composable inside a Column painted with the background
 * token. Selecting a tab writes the new index back into state, and that recomposes the lambda with
 * the chosen tab marked.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import us.zoom.proguard.ColorTokens

internal object `ComposableSingletons$ZMPrismTabsKt` {

    // Three tabs; the selected index is kept in state and updated on selection.
    internal var lambda1: @Composable () -> Unit = {
        val tabs = ArrayList<String>()
        for (i in 1 until 4) {
            // The until range leaves out 4, so the labels are Tab 1 to Tab 3; the list is rebuilt
            // on every recomposition.
            tabs.add("Tab $i")
        }
        var index by remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(ColorTokens.colors.background)) {
            // The trailing lambda receives the picked index, and assigning it to the delegated
            // state is what moves the selection.
            ZMFixedTabs(Modifier.fillMaxWidth(), TabsVariations.Default, index, tabs) { index = it }
        }
    }

    // Five tabs shown with the second tab layout.
    internal var lambda2: @Composable () -> Unit = {
        val tabs = ArrayList<String>()
        for (i in 1 until 6) {
            // Labels run from Tab 1 to Tab 5.
            tabs.add("Tab $i")
        }
        var index by remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(ColorTokens.colors.background)) {
            ZMScrollableTabs(Modifier.fillMaxWidth(), TabsVariations.Default, index, tabs) { index = it }
        }
    }

    // Six tabs with an explicit content alignment.
    internal var lambda3: @Composable () -> Unit = {
        val tabs = ArrayList<String>()
        for (i in 1 until 7) {
            // Labels run from Tab 1 to Tab 6.
            tabs.add("Tab $i")
        }
        var index by remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(ColorTokens.colors.background)) {
            // Alignment.Center comes before the variation; among these three calls only this one
            // takes an alignment.
            ZMAlignedScrollableTabs(Modifier.fillMaxWidth(), Alignment.Center, TabsVariations.Default, index, tabs) { index = it }
        }
    }
}
