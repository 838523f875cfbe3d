// Stand-in for the meeting SDK's Prism button size presets: minimum size, shape, padding and
// typography of ZmBasicButton at each size.
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Immutable
class ButtonStyleDefaults private constructor(
    val minSize: DpSize,
    val shape: Shape,
    val contentPadding: PaddingValues,
    val fontSize: TextUnit,
    val fontWeight: FontWeight,
    val lineHeight: TextUnit,
) {
    companion object {
        val Small = ButtonStyleDefaults(DpSize(64.dp, 32.dp), RoundedCornerShape(8.dp), PaddingValues(12.dp, 6.dp), 14.sp, FontWeight.Medium, 20.sp)
        val Medium = ButtonStyleDefaults(DpSize(80.dp, 40.dp), RoundedCornerShape(10.dp), PaddingValues(16.dp, 8.dp), 14.sp, FontWeight.SemiBold, 20.sp)
        val Large = ButtonStyleDefaults(DpSize(96.dp, 48.dp), RoundedCornerShape(12.dp), PaddingValues(20.dp, 12.dp), 16.sp, FontWeight.SemiBold, 24.sp)
        val XXLarge = ButtonStyleDefaults(DpSize(120.dp, 56.dp), RoundedCornerShape(14.dp), PaddingValues(24.dp, 14.dp), 18.sp, FontWeight.Bold, 28.sp)

        /** The size of a page's ordinary action buttons. */
        val Standard = Medium

        /** The size of a button in ordinary body text. */
        val Normal = Medium
    }
}
