// Stand-in for the meeting SDK's Prism bottom-sheet colour variations (named ZappHost in this
// package): Chat gives the sheet, container, drag handle and content colours from the enclosing
// Prism theme.
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.ColorTokens

sealed class ZappHost {

    @Composable
    abstract fun sheetContainerColor(): Color

    @Composable
    abstract fun containerColor(): Color

    @Composable
    abstract fun dragHandleColor(): Color

    @Composable
    abstract fun contentColor(): Color

    object Chat : ZappHost() {
        @Composable
        override fun sheetContainerColor(): Color = ColorTokens.colors.bgSurfaceDefault

        @Composable
        override fun containerColor(): Color = ColorTokens.colors.background

        @Composable
        override fun dragHandleColor(): Color = ColorTokens.colors.borderDisabled

        @Composable
        override fun contentColor(): Color = ColorTokens.colors.textStrong
    }
}
