// Stand-in for the meeting SDK's entry object: the PT-side helpers that the meeting controller
// uses (running flag, registered interfaces) and the host's settings. The meeting runs in the
// app's own process (no business line is multi-process).
package us.zoom.proguard

object MeetingSdk {
    private val startCmdProxy = BusinessLineHelper()
    private val accountInfoProxy = BusinessLineMessenger()
    private val hostConfig = HostConfig()

    fun getStartCmdProxy(): BusinessLineHelper = startCmdProxy

    fun getAccountInfoProxy(): BusinessLineMessenger = accountInfoProxy

    fun getHostConfig(): HostConfig = hostConfig
}
