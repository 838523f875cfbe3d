// Stand-in for the meeting SDK's named palette colours.
package us.zoom.prism.compose.widgets.button

import androidx.compose.ui.graphics.Color

object ZmColors {
    val Gray20 = Color(0xFFDFE3E8)
    val Gray60 = Color(0xFF6E7680)

    object AppColors {
        val Coral = Color(0xFFFF7F50)
        val Nebulas = Color(0xFF5B3FD9)
    }

    object TextColors {
        val DarkNavy = Color(0xFF0B1A33)
    }
}
