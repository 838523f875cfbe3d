// Stand-in for the meeting SDK's Prism full-screen dialog colour set: background, header, icon
// and title colours from the enclosing Prism theme.
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.ColorTokens

sealed class ZMBasicButtonStyleSet {

    @Immutable
    data class Colors(val backgroundColor: Color, val headerColor: Color, val iconColor: Color, val titleColor: Color)

    @Composable
    abstract fun colors(): Colors

    object Default : ZMBasicButtonStyleSet() {
        @Composable
        override fun colors(): Colors = Colors(
            backgroundColor = ColorTokens.colors.background,
            headerColor = ColorTokens.colors.bgSurfaceDefault,
            iconColor = ColorTokens.colors.borderStrong,
            titleColor = ColorTokens.colors.textStrong,
        )
    }
}
