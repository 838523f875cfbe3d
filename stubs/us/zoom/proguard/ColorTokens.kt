// Stand-in for the meeting SDK's colour tokens: colors is the token set of the enclosing
// ZMPrismTheme.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismColors

object ColorTokens {
    val colors: ZMPrismColors
        @Composable @ReadOnlyComposable get() = LocalZMPrismColors.current
}
