// Stand-in for the meeting SDK's Prism alert-dialog colour set: container, title and text
// colours from the enclosing Prism theme.
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.ColorTokens

sealed class ButtonSize {

    @Immutable
    data class Colors(val containerColor: Color, val titleColor: Color, val textColor: Color)

    @Composable
    abstract fun colors(): Colors

    object Default : ButtonSize() {
        @Composable
        override fun colors(): Colors = Colors(
            containerColor = ColorTokens.colors.bgSurfaceDefault,
            titleColor = ColorTokens.colors.textStrong,
            textColor = ColorTokens.colors.tabUnselectedText,
        )
    }
}
