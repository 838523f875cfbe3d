// Stand-in for the meeting SDK's meeting status queries: whether a meeting is running, and its
// process id, as the meeting controller knows them.
package us.zoom.proguard

interface StatusQuerier {
    fun isMeetingRunning(): Boolean
    fun meetingPid(): Int
}

class StatusQuerierImpl : StatusQuerier {
    override fun isMeetingRunning(): Boolean = AppContextHolder.getMeetingController().isRunning

    override fun meetingPid(): Int = AppContextHolder.getMeetingController().launchPid
}
