/*
 * Builds the preview content for ZMRadioButton: four buttons in a two-row grid drawn on the
 * PrismTheme background color. Each row puts a selected button before an unselected one, split by
 * a 10 dp gap. PreviewRadioButton renders this lambda inside ZMPrismTheme with the Light type.
 */
package us.zoom.prism.compose.widgets.radiobutton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.proguard.PrismTheme

public object ComposableSingletonsZMPrismRadioButtonKt {
  // Preview content: an enabled row and a disabled row, each with a selected and an unselected button
  public val lambda1: @Composable () -> Unit = {
    Column(modifier = Modifier.background(PrismTheme.colors.background)) {
      Row {
        // The selected flag is fixed and onClick does nothing, so tapping a button in the preview
        // never changes what it shows.
        ZMRadioButton(
          modifier = Modifier,
          enabled = true,
          variation = ZMRadioButtonVariations.Default,
          selected = true,
          onClick = {}
        )
        // A fixed 10 dp horizontal gap keeps the two buttons in a row apart.
        Spacer(modifier = Modifier.width(10.dp))
        ZMRadioButton(
          modifier = Modifier,
          enabled = true,
          variation = ZMRadioButtonVariations.Default,
          selected = false,
          onClick = {}
        )
      }
      Spacer(modifier = Modifier.height(10.dp))
      Row {
        // Because enabled is false, the Default variation paints both of this row's buttons in
        // radioDisabled, so color alone does not tell them apart.
        ZMRadioButton(
          modifier = Modifier,
          enabled = false,
          variation = ZMRadioButtonVariations.Default,
          selected = true,
          onClick = {}
        )
        Spacer(modifier = Modifier.width(10.dp))
        ZMRadioButton(
          modifier = Modifier,
          enabled = false,
          variation = ZMRadioButtonVariations.Default,
          selected = false,
          onClick = {}
        )
      }
    }
  }
}
