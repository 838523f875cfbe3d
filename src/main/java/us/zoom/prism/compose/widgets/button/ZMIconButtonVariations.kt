/*
 * Supplies button colours for icon buttons in two variants under one sealed parent: Icon, with no
 * visible container, and Filled, with a surface behind the icon. The colors getter is @Composable
 * and builds a fresh ButtonColors from ButtonDefaults.buttonColors and ColorTokens.colors on each
 * read, so it is usable only inside composition. Unlike the feature button variants, there is no
 * separate label colour.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.ColorTokens

@Stable
internal sealed class ZMIconButtonVariations {
    abstract val colors: ButtonColors
        @Composable get

    object Icon : ZMIconButtonVariations() {
        override val colors: ButtonColors
            @Composable get() {
                return ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = ColorTokens.colors.borderStrong,
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = ColorTokens.colors.borderDisabled,
                )
            }
    }

    /**
     * The enabled container uses bgSurfaceDefault; the content uses borderStrong, the same token
     * that Icon uses for its content.
     */
    object Filled : ZMIconButtonVariations() {
        override val colors: ButtonColors
            @Composable get() {
                return ButtonDefaults.buttonColors(
                    containerColor = ColorTokens.colors.bgSurfaceDefault,
                    contentColor = ColorTokens.colors.borderStrong,
                    disabledContainerColor = ColorTokens.colors.bgSurfaceHover,
                    disabledContentColor = ColorTokens.colors.borderDisabled,
                )
            }
    }
}
