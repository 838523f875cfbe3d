// Stand-in for the meeting SDK's Prism theme: the Light and Dark colour sets of the Prism widgets
// (ZMPrismColors), provided to the content through LocalZMPrismColors together with the matching
// Material 3 colour scheme.
package us.zoom.prism.compose.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

enum class ZMPrismThemeType { Light, Dark }

@Immutable
data class ZMPrismColors(
    val background: Color,
    val divider: Color,
    val textStrong: Color,
    val borderStrong: Color,
    val borderDisabled: Color,
    val bgError: Color,
    val bgSurfaceDefault: Color,
    val bgSurfaceHighlight: Color,
    val bgSurfaceHover: Color,
    val bgSurfaceSelected: Color,
    val menuItemContent: Color,
    val menuItemDisabledContent: Color,
    val radioSelected: Color,
    val radioUnselected: Color,
    val radioDisabled: Color,
    val tabIndicator: Color,
    val tabDivider: Color,
    val tabSelectedText: Color,
    val tabUnselectedText: Color,
    val toggleCheckedThumb: Color,
    val toggleCheckedTrack: Color,
    val toggleCheckedIcon: Color,
    val toggleUncheckedTrack: Color,
    val toggleDisabledThumb: Color,
    val toggleDisabledTrack: Color,
)

private val blue = Color(0xFF0E72ED)
private val red = Color(0xFFE02828)

val LightZMPrismColors = ZMPrismColors(
    background = Color.White,
    divider = Color(0xFFDFE3E8),
    textStrong = Color(0xFF131619),
    borderStrong = Color(0xFF131619),
    borderDisabled = Color(0xFFBFC5CC),
    bgError = red,
    bgSurfaceDefault = Color.White,
    bgSurfaceHighlight = Color(0xFFE8F1FD),
    bgSurfaceHover = Color(0xFFF1F3F5),
    bgSurfaceSelected = Color(0xFFD3E5FC),
    menuItemContent = Color(0xFF131619),
    menuItemDisabledContent = Color(0xFFBFC5CC),
    radioSelected = blue,
    radioUnselected = Color(0xFF6E7680),
    radioDisabled = Color(0xFFBFC5CC),
    tabIndicator = blue,
    tabDivider = Color(0xFFDFE3E8),
    tabSelectedText = blue,
    tabUnselectedText = Color(0xFF6E7680),
    toggleCheckedThumb = Color.White,
    toggleCheckedTrack = blue,
    toggleCheckedIcon = blue,
    toggleUncheckedTrack = Color(0xFFBFC5CC),
    toggleDisabledThumb = Color(0xFFF1F3F5),
    toggleDisabledTrack = Color(0xFFDFE3E8),
)

val DarkZMPrismColors = ZMPrismColors(
    background = Color(0xFF1A1D21),
    divider = Color(0xFF3A3F45),
    textStrong = Color(0xFFF1F3F5),
    borderStrong = Color(0xFFF1F3F5),
    borderDisabled = Color(0xFF5A6169),
    bgError = red,
    bgSurfaceDefault = Color(0xFF23272C),
    bgSurfaceHighlight = Color(0xFF1D3557),
    bgSurfaceHover = Color(0xFF2E3338),
    bgSurfaceSelected = Color(0xFF20436E),
    menuItemContent = Color(0xFFF1F3F5),
    menuItemDisabledContent = Color(0xFF5A6169),
    radioSelected = Color(0xFF4A9AF5),
    radioUnselected = Color(0xFFAAB1B9),
    radioDisabled = Color(0xFF5A6169),
    tabIndicator = Color(0xFF4A9AF5),
    tabDivider = Color(0xFF3A3F45),
    tabSelectedText = Color(0xFF4A9AF5),
    tabUnselectedText = Color(0xFFAAB1B9),
    toggleCheckedThumb = Color(0xFF1A1D21),
    toggleCheckedTrack = Color(0xFF4A9AF5),
    toggleCheckedIcon = Color(0xFF4A9AF5),
    toggleUncheckedTrack = Color(0xFF5A6169),
    toggleDisabledThumb = Color(0xFF2E3338),
    toggleDisabledTrack = Color(0xFF3A3F45),
)

val LocalZMPrismColors = staticCompositionLocalOf { LightZMPrismColors }

@Composable
fun ZMPrismTheme(themeType: ZMPrismThemeType, content: @Composable () -> Unit) {
    val colors = if (themeType == ZMPrismThemeType.Light) LightZMPrismColors else DarkZMPrismColors
    MaterialTheme(colorScheme = if (themeType == ZMPrismThemeType.Light) lightColorScheme() else darkColorScheme()) {
        CompositionLocalProvider(LocalZMPrismColors provides colors, content = content)
    }
}
