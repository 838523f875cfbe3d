/*
 * Defines the closed set of divider styles. Each variation gives a thickness and a composable
 * color lookup, so the color follows the current theme at composition time.
 */
package us.zoom.prism.compose.widgets.divider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import us.zoom.proguard.PrismTheme

sealed class DividerVariation {

    @Stable
    abstract val thickness: Dp

    @Stable
    @Composable
    abstract fun getColor(): Color

    // The definition of Default Divider Variation
    object DefaultDividerVariation : DividerVariation() {

        override val thickness: Dp
            get() = 1.dp

        @Composable
        override fun getColor(): Color {
            // The color is read on every call, so the divider follows the active theme's divider
            // color.
            return PrismTheme.colors.divider
        }
    }
}
