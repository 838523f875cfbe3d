// Stand-in for the meeting SDK's Prism checkbox: a Material 3 tri-state checkbox in the colours
// of its style.
package us.zoom.prism.compose.widgets.checkbox

import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState
import us.zoom.proguard.ColorTokens

sealed class ZMPrismCheckboxStyle {
    abstract val colors: CheckboxColors
        @Composable get

    object Standard : ZMPrismCheckboxStyle() {
        override val colors: CheckboxColors
            @Composable get() = CheckboxDefaults.colors(
                checkedColor = ColorTokens.colors.toggleCheckedTrack,
                uncheckedColor = ColorTokens.colors.borderStrong,
                checkmarkColor = Color.White,
                disabledCheckedColor = ColorTokens.colors.toggleDisabledTrack,
                disabledUncheckedColor = ColorTokens.colors.borderDisabled,
                disabledIndeterminateColor = ColorTokens.colors.toggleDisabledTrack,
            )
    }
}

@Composable
fun ZMPrismCheckbox(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: ZMPrismCheckboxStyle = ZMPrismCheckboxStyle.Standard,
    state: ToggleableState,
    onClick: () -> Unit,
) {
    TriStateCheckbox(state = state, onClick = onClick, modifier = modifier, enabled = enabled, colors = style.colors)
}
