// Stand-in for the meeting SDK's Prism button colour sets: filled Primary/Secondary, text-only
// Tertiary, TextPrimary and TextSecondary; colors() reads the enclosing Prism theme.
package us.zoom.prism.compose.widgets.button

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.ColorTokens

sealed class ButtonStyleSet {

    @Composable
    abstract fun colors(): ButtonColors

    object Primary : ButtonStyleSet() {
        @Composable
        override fun colors(): ButtonColors = ButtonDefaults.buttonColors(
            containerColor = ColorTokens.colors.tabIndicator,
            contentColor = Color.White,
            disabledContainerColor = ColorTokens.colors.bgSurfaceHover,
            disabledContentColor = ColorTokens.colors.borderDisabled,
        )
    }

    object Secondary : ButtonStyleSet() {
        @Composable
        override fun colors(): ButtonColors = ButtonDefaults.buttonColors(
            containerColor = ColorTokens.colors.bgSurfaceHover,
            contentColor = ColorTokens.colors.textStrong,
            disabledContainerColor = ColorTokens.colors.bgSurfaceHover,
            disabledContentColor = ColorTokens.colors.borderDisabled,
        )
    }

    object Tertiary : ButtonStyleSet() {
        @Composable
        override fun colors(): ButtonColors = ButtonDefaults.textButtonColors(
            contentColor = ColorTokens.colors.tabIndicator,
            disabledContentColor = ColorTokens.colors.borderDisabled,
        )
    }

    object TextPrimary : ButtonStyleSet() {
        @Composable
        override fun colors(): ButtonColors = ButtonDefaults.textButtonColors(
            contentColor = ColorTokens.colors.tabIndicator,
            disabledContentColor = ColorTokens.colors.borderDisabled,
        )
    }

    object TextSecondary : ButtonStyleSet() {
        @Composable
        override fun colors(): ButtonColors = ButtonDefaults.textButtonColors(
            contentColor = ColorTokens.colors.textStrong,
            disabledContentColor = ColorTokens.colors.borderDisabled,
        )
    }

    /** The sets under their preset names. */
    object Presets {
        val Primary: ButtonStyleSet = ButtonStyleSet.Primary
        val TextPrimary: ButtonStyleSet = ButtonStyleSet.TextPrimary
        val TextSecondary: ButtonStyleSet = ButtonStyleSet.TextSecondary
    }
}
