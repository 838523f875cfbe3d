/*
 * Draws a full-screen meeting control layer in Jetpack Compose. It hands its ControlPageCtrl,
 * MeetingHost and optional parent page to ZmAbsComposePage. MainPage then lays two standard
 * buttons over the whole area, one pinned top-left and one bottom-right.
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
import us.zoom.proguard.ControlPageCtrl
import us.zoom.proguard.MeetingHost

class ZmMeetingControlPage(
    private val controller: ControlPageCtrl,
    private val host: MeetingHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmMeetingControlPage"
    }

    @Composable
    override fun MainPage() {
        // The base page's MainPage is composed before this page's Box, so its output comes earlier
        // in the same composition.
        super.MainPage()

        // Because fillMaxSize makes the Box take all the space its parent allows, the align calls
        // pin the buttons to the corners of that space.
        Box(modifier = Modifier.fillMaxSize()) {
            ZmBasicButton(
                modifier = Modifier.align(Alignment.TopStart),
                size = ButtonStyleDefaults.Standard,
                text = "Control TopStart",
                onClick = {},
            )
            ZmBasicButton(
                modifier = Modifier.align(Alignment.BottomEnd),
                size = ButtonStyleDefaults.Standard,
                text = "Control BottomEnd",
                onClick = {},
            )
        }
    }
}
