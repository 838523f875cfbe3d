// Stand-in for the meeting SDK's Prism icon set: the icons the button samples name, drawn with
// Material's core icons.
package us.zoom.prism.compose.widgets.button

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector

object ZMPrismIcons {
    val DevToolsLine: ImageVector get() = Icons.Filled.Build
    val Logo: ImageVector get() = Icons.Filled.Star
    val Add: ImageVector get() = Icons.Filled.Add
}
