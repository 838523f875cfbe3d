/*
 * Supplies the Material 3 switch colors for each switch style, taking every color from the shared
 * ColorTokens palette. A caller picks a SwitchVariations object and reads its colors, which is
 * only possible inside composition because the getter is @Composable.
 */
package us.zoom.prism.compose.widgets.switches

import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable

import us.zoom.proguard.ColorTokens

sealed class SwitchVariations {

    /**
     * Subclasses must give a composable getter, so the colors can come from composition-time
     * tokens.
     */
    abstract val colors: SwitchColors
        @Composable get

    object Default : SwitchVariations() {
        override val colors: SwitchColors
            /**
             * This is computed on each read. Checked and unchecked borders reuse the checked track
             * token and the checked icon token. In the disabled states the thumb and track tokens
             * swap: checked uses the disabled thumb on the disabled track, and unchecked uses the
             * reverse.
             */
            @Composable get() = SwitchDefaults.colors(
                checkedThumbColor = ColorTokens.colors.toggleCheckedThumb,
                checkedTrackColor = ColorTokens.colors.toggleCheckedTrack,
                checkedBorderColor = ColorTokens.colors.toggleCheckedTrack,
                checkedIconColor = ColorTokens.colors.toggleCheckedIcon,
                uncheckedThumbColor = ColorTokens.colors.toggleCheckedIcon,
                uncheckedTrackColor = ColorTokens.colors.toggleUncheckedTrack,
                uncheckedBorderColor = ColorTokens.colors.toggleCheckedIcon,
                uncheckedIconColor = ColorTokens.colors.toggleUncheckedTrack,
                disabledCheckedThumbColor = ColorTokens.colors.toggleDisabledThumb,
                disabledCheckedTrackColor = ColorTokens.colors.toggleDisabledTrack,
                disabledCheckedBorderColor = ColorTokens.colors.toggleDisabledTrack,
                disabledCheckedIconColor = ColorTokens.colors.toggleDisabledTrack,
                disabledUncheckedThumbColor = ColorTokens.colors.toggleDisabledTrack,
                disabledUncheckedTrackColor = ColorTokens.colors.toggleDisabledThumb,
                disabledUncheckedBorderColor = ColorTokens.colors.toggleDisabledTrack,
                disabledUncheckedIconColor = ColorTokens.colors.toggleDisabledThumb,
            )
    }
}
