/*
 * Composes the meeting root layer: a full-size box filled with cyan and one standard button in its
 * center, built after the base page's MainPage. The RootPageCtrl, MeetingHost and optional parent
 * page are handed to ZmAbsComposePage.
 */
package us.zoom.component.businessline.meeting.business.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.prism.compose.widgets.button.ButtonStyleDefaults
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.proguard.MeetingHost
import us.zoom.proguard.RootPageCtrl

class ZmMeetingRootPage(
    private val controller: RootPageCtrl,
    private val host: MeetingHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmMeetingRootPage"
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        // Modifier order matters here because fillMaxSize comes before background, so the cyan
        // fill covers all the space the Box takes and not only its content.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Cyan)) {
            ZmBasicButton(
                modifier = Modifier.align(Alignment.Center),
                size = ButtonStyleDefaults.Standard,
                text = "Main Content",
                onClick = {},
            )
        }
    }
}
