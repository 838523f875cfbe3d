/*
 * Defines three fixed icon button sizes, each giving the outer container, the icon inside it and
 * the corner shape. The values scale together: the icon is half the container side and the corner
 * radius a quarter, so Large is 48, 24 and 12 dp and Small is 32, 16 and 8 dp.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Shape

@Immutable
internal sealed class ZMPrismButtonSize {
    abstract val containerSize: DpSize
    abstract val iconSize: DpSize
    abstract val shape: Shape

    object ZMPrismButtonSizeLarge : ZMPrismButtonSize() {
        override val containerSize: DpSize get() = DpSize(48.dp, 48.dp)
        override val iconSize: DpSize get() = DpSize(24.dp, 24.dp)
        /**
         * A new shape object is built on every read, since these are getters rather than stored
         * values.
         */
        override val shape: Shape get() = RoundedCornerShape(12.dp)
    }

    object ZMPrismButtonSizeMedium : ZMPrismButtonSize() {
        override val containerSize: DpSize get() = DpSize(40.dp, 40.dp)
        override val iconSize: DpSize get() = DpSize(20.dp, 20.dp)
        override val shape: Shape get() = RoundedCornerShape(10.dp)
    }

    object ZMPrismButtonSizeSmall : ZMPrismButtonSize() {
        override val containerSize: DpSize get() = DpSize(32.dp, 32.dp)
        override val iconSize: DpSize get() = DpSize(16.dp, 16.dp)
        override val shape: Shape get() = RoundedCornerShape(8.dp)
    }
}
