/*
 * Defines a sealed set of radio button color schemes, each turning PrismTheme colors into Material
 * 3 RadioButtonColors.
 */
package us.zoom.prism.compose.widgets.radiobutton

import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import us.zoom.proguard.PrismTheme

public sealed class ZMRadioButtonVariations {
  public abstract val colors: RadioButtonColors
    @Composable get

  public object Default : ZMRadioButtonVariations() {
    override val colors: RadioButtonColors
      /**
       * Both disabled states share radioDisabled, so a disabled button's selection is not shown by
       * color.
       */
      @Composable get() = RadioButtonDefaults.colors(
        selectedColor = PrismTheme.colors.radioSelected,
        unselectedColor = PrismTheme.colors.radioUnselected,
        disabledSelectedColor = PrismTheme.colors.radioDisabled,
        disabledUnselectedColor = PrismTheme.colors.radioDisabled
      )
  }
}
