// Stand-in for the meeting SDK's Prism theme accessor: colors is the Prism colour set of the
// enclosing ZMPrismTheme.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismColors

object PrismTheme {
    val colors: ZMPrismColors
        @Composable @ReadOnlyComposable get() = LocalZMPrismColors.current
}
