/*
 * Composes a full-size tip layer holding one standard button pinned to the top center. The
 * TipPageCtrl, MeetingHost and optional parent page go to ZmAbsComposePage, and MainPage composes
 * the base content first.
 */
package us.zoom.component.businessline.meeting.business.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.prism.compose.widgets.button.ButtonStyleDefaults
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.proguard.MeetingHost
import us.zoom.proguard.TipPageCtrl

class ZmMeetingTipPage(
    private val controller: TipPageCtrl,
    private val host: MeetingHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmMeetingTipPage"
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        // The Box spans all available space but draws no background of its own, so only the
        // top-center button is painted.
        Box(modifier = Modifier.fillMaxSize()) {
            ZmBasicButton(
                modifier = Modifier.align(Alignment.TopCenter),
                size = ButtonStyleDefaults.Standard,
                text = "Tip Top",
                onClick = {},
            )
        }
    }
}
