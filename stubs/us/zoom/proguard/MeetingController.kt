// Stand-in for the meeting SDK's meeting controller interface and its helpers: the launch state
// of a meeting instance (InstanceInfo), listeners of the meeting line's connection
// (BusinessLineListener), the running flag (BusinessLineHelper), the interfaces registered per
// business line (BusinessLineMessenger), the host's settings (HostConfig) and small process and
// bundle helpers.
package us.zoom.proguard

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap
import us.zoom.component.blbase.blcore.IZmBusinessLine
import us.zoom.component.blbase.blcore.ipc.platform.PT2MeetingIPCPort

interface MeetingController {
    val launchPid: Int
    val launchStatus: Int
    val isRunning: Boolean

    fun addListener(listener: BusinessLineListener): Boolean
    fun removeListener(listener: BusinessLineListener): Boolean
    fun launchMeeting(commandLine: String, ptServiceName: String, args: Bundle): Int
    fun endMeeting(isEvent: Boolean): Boolean
    fun terminateMeeting(pid: Int): Boolean
}

interface BusinessLineListener {
    fun onConnected(businessLine: Int)
    fun onDisconnected(businessLine: Int)
}

/** Launch state of one meeting instance: not launched (0), launching (1) or running (2). */
class InstanceInfo {
    var commandLine: String? = null
        private set
    var ptPid: Int = 0
        private set
    var launchPid: Int = 0
        private set
    var launchStatus: Int = STATUS_NONE
        private set
    val isRunning: Boolean
        get() = launchStatus == STATUS_RUNNING

    fun setCommandLine(commandLine: String) {
        this.commandLine = commandLine
        launchStatus = STATUS_LAUNCHING
    }

    fun setPtPid(pid: Int) {
        ptPid = pid
    }

    fun setMeetingPid(pid: Int) {
        launchPid = pid
        launchStatus = if (pid > 0) STATUS_RUNNING else STATUS_NONE
    }

    companion object {
        const val STATUS_NONE = 0
        const val STATUS_LAUNCHING = 1
        const val STATUS_RUNNING = 2
    }
}

open class BusinessLineHelper {
    @Volatile
    var isMeetingRunning = false
        private set

    fun setMeetingRunning(running: Boolean) {
        isMeetingRunning = running
    }
}

open class BusinessLineMessenger {
    private val interfaces = ConcurrentHashMap<Int, IMeetingInterface>()

    fun registerInterface(context: Context, businessLine: Int, meetingInterface: IMeetingInterface) {
        interfaces[businessLine] = meetingInterface
        if (businessLine == IZmBusinessLine.Meeting.ordinal) PT2MeetingIPCPort.getInstance().connect(meetingInterface)
    }

    fun unregisterInterface(context: Context, businessLine: Int) {
        interfaces.remove(businessLine)
        if (businessLine == IZmBusinessLine.Meeting.ordinal) PT2MeetingIPCPort.getInstance().connect(null)
    }

    fun getInterface(businessLine: Int): IMeetingInterface? = interfaces[businessLine]
}

/** The host's settings: which business lines run in their own process, and stored values. */
class HostConfig(private val multiProcessLines: Set<Int> = emptySet()) {
    fun isMultiProcess(businessLine: Int): Boolean = businessLine in multiProcessLines

    fun putValue(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun removeValue(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }

    fun getValue(context: Context, key: String): String? = prefs(context).getString(key, null)

    private fun prefs(context: Context) = context.getSharedPreferences("zm_host_config", Context.MODE_PRIVATE)
}

object ProcessUtils {
    /** The pid of the running process with this name, or 0 when none runs. */
    @JvmStatic
    fun getPidByName(context: Context, name: String): Int {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.processName == name }?.pid ?: 0
    }
}

object BundleUtils {
    @JvmStatic
    fun createIntBundle(key: String, value: Int): Bundle = Bundle().apply { putInt(key, value) }
}
