// Stand-in for the meeting SDK's app-wide holder: the application context and the meeting
// controller of the meeting business line (built once by its DI container).
package us.zoom.proguard

import android.content.Context
import us.zoom.component.businessline.meeting.di.ZmMeetingDIContainer
import us.zoom.libtools.ZmBaseApplication

object AppContextHolder {
    private val meetingContainer by lazy { ZmMeetingDIContainer() }

    @JvmStatic
    fun getAppContext(): Context = ZmBaseApplication.a()

    @JvmStatic
    fun getMeetingController(): MeetingController = meetingContainer.meetingCtrl
}
