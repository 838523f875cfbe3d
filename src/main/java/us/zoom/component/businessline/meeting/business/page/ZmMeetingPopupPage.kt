/*
 * Composes a full-size popup layer whose only content is one standard button centered on the
 * bottom edge. The PopupPageCtrl, MeetingHost and optional parent page go to ZmAbsComposePage, and
 * MainPage adds this layout after the base content.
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
import us.zoom.proguard.PopupPageCtrl

class ZmMeetingPopupPage(
    private val controller: PopupPageCtrl,
    private val host: MeetingHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmMeetingPopupPage"
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        Box(modifier = Modifier.fillMaxSize()) {
            // BottomCenter alignment inside the full-size Box keeps the button at the bottom
            // middle, whatever size is available.
            ZmBasicButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                size = ButtonStyleDefaults.Standard,
                text = "Popup Bottom",
                onClick = {},
            )
        }
    }
}
