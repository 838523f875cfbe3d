/*
 * Groups the four colors a tab row uses, for the indicator, divider, selected text and unselected
 * text, behind one sealed type, so tab composables take a single variation. Default maps each
 * color to its matching tab token in ColorTokens, read through composable getters during
 * composition.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import us.zoom.proguard.ColorTokens

sealed class TabsVariations {

    abstract val indicatorColor: Color
        @Composable get

    abstract val dividerColor: Color
        @Composable get

    abstract val selectedContentColor: Color
        @Composable get

    abstract val unselectedContentColor: Color
        @Composable get

    object Default : TabsVariations() {
        override val indicatorColor: Color
            @Composable get() = ColorTokens.colors.tabIndicator

        override val dividerColor: Color
            @Composable get() = ColorTokens.colors.tabDivider

        override val selectedContentColor: Color
            @Composable get() = ColorTokens.colors.tabSelectedText

        override val unselectedContentColor: Color
            @Composable get() = ColorTokens.colors.tabUnselectedText
    }
}
