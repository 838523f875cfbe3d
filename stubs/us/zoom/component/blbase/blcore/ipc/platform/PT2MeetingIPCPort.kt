// Stand-in for the meeting SDK's PT-to-meeting message port: messages sent while the meeting
// service is not connected are buffered; flushAllBufferedMessage hands them to the connected
// meeting interface, clearAllCachedMessages drops them.
package us.zoom.component.blbase.blcore.ipc.platform

import android.os.Bundle
import us.zoom.proguard.IMeetingInterface

class PT2MeetingIPCPort private constructor() {
    private val buffered = ArrayList<Bundle>()
    private var target: IMeetingInterface? = null

    @Synchronized
    fun send(message: Bundle) {
        target?.sendMessage(message) ?: buffered.add(message)
    }

    @Synchronized
    fun connect(meetingInterface: IMeetingInterface?) {
        target = meetingInterface
    }

    @Synchronized
    fun clearAllCachedMessages() {
        buffered.clear()
    }

    @Synchronized
    fun flushAllBufferedMessage() {
        val to = target ?: return
        buffered.forEach { to.sendMessage(it) }
        buffered.clear()
    }

    companion object {
        private val instance = PT2MeetingIPCPort()

        @JvmStatic
        fun getInstance(): PT2MeetingIPCPort = instance
    }
}
