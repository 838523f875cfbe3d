/*
 * Draws a Material 3 divider whose thickness and color come from the chosen variation, which by
 * default is 1dp in the theme's divider color.
 */
package us.zoom.prism.compose.widgets.divider

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ZMDivider(
    modifier: Modifier = Modifier,
    variation: DividerVariation = DividerVariation.DefaultDividerVariation
) {
    Divider(modifier = modifier, thickness = variation.thickness, color = variation.getColor())
}
