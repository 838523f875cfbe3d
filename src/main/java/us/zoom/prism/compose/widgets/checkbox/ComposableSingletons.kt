/*
 * Lays out a fixed preview grid of ZMPrismCheckbox in the Standard style on the theme background
 * colour. The top row shows Off, On and Indeterminate with enabled left unset, and the bottom row
 * shows the same three with enabled false, with 10 dp gaps between items and between rows. Every
 * checkbox gets a constant state and a no-op onClick, so tapping one changes nothing on screen.
 */
package us.zoom.prism.compose.widgets.checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import us.zoom.proguard.ColorTokens

object ComposableSingletons {

    /**
     * Held as a value rather than a function, so a caller invokes it as content() from within a
     * composable scope.
     */
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.background(ColorTokens.colors.background),
        ) {
            // One checkbox per toggle state, flag left at its default
            Row {
                // Passing the empty Modifier adds no size or padding, leaving those to the
                // checkbox itself.
                ZMPrismCheckbox(
                    modifier = Modifier,
                    style = ZMPrismCheckboxStyle.Standard,
                    state = ToggleableState.Off,
                    onClick = {},
                )
                // Horizontal gap only; the Row adds no spacing of its own.
                Spacer(modifier = Modifier.width(10.dp))
                ZMPrismCheckbox(
                    modifier = Modifier,
                    style = ZMPrismCheckboxStyle.Standard,
                    state = ToggleableState.On,
                    onClick = {},
                )
                Spacer(modifier = Modifier.width(10.dp))
                ZMPrismCheckbox(
                    modifier = Modifier,
                    style = ZMPrismCheckboxStyle.Standard,
                    state = ToggleableState.Indeterminate,
                    onClick = {},
                )
            }
            // Vertical gap between the two rows, matching the 10 dp horizontal spacing.
            Spacer(modifier = Modifier.height(10.dp))
            // The same states with the flag set to false
            Row {
                ZMPrismCheckbox(
                    modifier = Modifier,
                    enabled = false,
                    style = ZMPrismCheckboxStyle.Standard,
                    state = ToggleableState.Off,
                    onClick = {},
                )
                Spacer(modifier = Modifier.width(10.dp))
                ZMPrismCheckbox(
                    modifier = Modifier,
                    enabled = false,
                    style = ZMPrismCheckboxStyle.Standard,
                    state = ToggleableState.On,
                    onClick = {},
                )
                Spacer(modifier = Modifier.width(10.dp))
                ZMPrismCheckbox(
                    modifier = Modifier,
                    enabled = false,
                    style = ZMPrismCheckboxStyle.Standard,
                    state = ToggleableState.Indeterminate,
                    onClick = {},
                )
            }
        }
    }

}
