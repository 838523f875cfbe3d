/*
 * Supplies the colour sets for feature buttons in three variants, Highlight, Primary and Danger,
 * each a singleton object under one sealed parent, so a when over the type covers every case. A
 * caller reads colors for the button container and content, and labelColor separately for the
 * text. Both getters are @Composable and rebuild their values from ColorTokens.colors on each
 * read, so they can only be used inside composition. The variants differ only in the enabled
 * container colour; the content, disabled and label tokens are the same in all three.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.ColorTokens

@Stable
internal sealed class ZMFeatureButtonVariations {
    abstract val colors: ButtonColors
        @Composable get

    abstract val labelColor: Color
        @Composable get

    object Highlight : ZMFeatureButtonVariations() {
        override val colors: ButtonColors
            @Composable get() {
                return ButtonDefaults.buttonColors(
                    containerColor = ColorTokens.colors.bgSurfaceHighlight,
                    contentColor = ColorTokens.colors.borderStrong,
                    disabledContainerColor = ColorTokens.colors.bgSurfaceHover,
                    disabledContentColor = ColorTokens.colors.borderDisabled
                )
            }

        override val labelColor: Color
            @Composable get() {
                return ColorTokens.colors.textStrong
            }
    }

    object Primary : ZMFeatureButtonVariations() {
        override val colors: ButtonColors
            @Composable get() {
                return ButtonDefaults.buttonColors(
                    containerColor = ColorTokens.colors.bgSurfaceSelected,
                    contentColor = ColorTokens.colors.borderStrong,
                    disabledContainerColor = ColorTokens.colors.bgSurfaceHover,
                    disabledContentColor = ColorTokens.colors.borderDisabled
                )
            }

        override val labelColor: Color
            @Composable get() {
                return ColorTokens.colors.textStrong
            }
    }

    object Danger : ZMFeatureButtonVariations() {
        override val colors: ButtonColors
            @Composable get() {
                // bgError is the only token that sets this variant apart from the other two.
                return ButtonDefaults.buttonColors(
                    containerColor = ColorTokens.colors.bgError,
                    contentColor = ColorTokens.colors.borderStrong,
                    disabledContainerColor = ColorTokens.colors.bgSurfaceHover,
                    disabledContentColor = ColorTokens.colors.borderDisabled
                )
            }

        override val labelColor: Color
            @Composable get() {
                return ColorTokens.colors.textStrong
            }
    }
}
