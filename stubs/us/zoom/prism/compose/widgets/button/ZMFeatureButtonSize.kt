// Stand-in for the meeting SDK's Prism feature-button sizes: S100-S300 and L100-L300 give the
// button, icon, corner shape, gap to the label and the label's typography.
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Immutable
class ZMFeatureButtonSize private constructor(
    button: Dp,
    icon: Dp,
    val spacing: Dp,
    val fontSize: TextUnit,
    val fontWeight: FontWeight,
    val lineHeight: TextUnit,
) {
    val buttonSize: DpSize = DpSize(button, button)
    val iconSize: DpSize = DpSize(icon, icon)
    val shape: Shape = RoundedCornerShape(button / 4)

    companion object {
        val S100 = ZMFeatureButtonSize(40.dp, 20.dp, 4.dp, 12.sp, FontWeight.Normal, 16.sp)
        val S200 = ZMFeatureButtonSize(48.dp, 24.dp, 4.dp, 12.sp, FontWeight.Normal, 16.sp)
        val S300 = ZMFeatureButtonSize(56.dp, 28.dp, 6.dp, 14.sp, FontWeight.Medium, 20.sp)
        val L100 = ZMFeatureButtonSize(64.dp, 32.dp, 6.dp, 14.sp, FontWeight.Medium, 20.sp)
        val L200 = ZMFeatureButtonSize(72.dp, 36.dp, 8.dp, 16.sp, FontWeight.Medium, 24.sp)
        val L300 = ZMFeatureButtonSize(80.dp, 40.dp, 8.dp, 16.sp, FontWeight.SemiBold, 24.sp)
    }
}
