/*
 * Wraps the Material 3 RadioButton so callers choose a ZMRadioButtonVariations entry instead of
 * building colors themselves.
 */
package us.zoom.prism.compose.widgets.radiobutton

import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeType

@Composable
public fun ZMRadioButton(
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  variation: ZMRadioButtonVariations = ZMRadioButtonVariations.Default,
  selected: Boolean,
  onClick: () -> Unit
) {
  // Selection is not kept here; the caller holds that state and must update selected from onClick.
  RadioButton(
    selected = selected,
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    colors = variation.colors
  )
}

@Composable
public fun PreviewRadioButton() {
  // Light is the only theme type this preview shows.
  ZMPrismTheme(ZMPrismThemeType.Light, ComposableSingletonsZMPrismRadioButtonKt.lambda1)
}
