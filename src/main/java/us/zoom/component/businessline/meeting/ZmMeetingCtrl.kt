/*
 * Starts, tracks and ends the meeting business line, which runs in an Android service either in a
 * separate meeting process or in the current one, as HostConfig.isMultiProcess decides. A launch
 * tears down any earlier service, starts and binds the new one, then returns a meeting id, and in
 * multi-process mode it blocks while polling for the new process pid. Binder callbacks register or
 * unregister the meeting interface with BusinessLineMessenger and notify listeners. Ending,
 * terminating and disconnection all clear the stored process keys, the binding and launchState.
 * Commands reach the service as Intent extras through startService rather than through the binder.
 */
package us.zoom.component.businessline.meeting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Process

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope

import us.zoom.component.blbase.blcore.IZmBusinessLine
import us.zoom.component.blbase.blcore.ipc.platform.PT2MeetingIPCPort
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.BundleUtils
import us.zoom.proguard.BusinessLineHelper
import us.zoom.proguard.BusinessLineListener
import us.zoom.proguard.BusinessLineMessenger
import us.zoom.proguard.HostConfig
import us.zoom.proguard.IMeetingInterface
import us.zoom.proguard.InstanceInfo
import us.zoom.proguard.MeetingController
import us.zoom.proguard.ProcessUtils
import us.zoom.proguard.ZappLog
import us.zoom.uicommon.activity.ZMBLLaunchingActivity

class ZmMeetingCtrl(
    private val appCtx: Context,
    private val mainScope: CoroutineScope,
    private val blHelper: BusinessLineHelper,
    private val blMessenger: BusinessLineMessenger,
    private val utils: HostConfig,
) : MeetingController {

    /**
     * Kept so unbindMeetingService can release the binding. It is only set in bindMeetingService,
     * and callers null it after unbinding because unbind leaves it in place.
     */
    private var meetingServiceConnection: ServiceConnection? = null
    /**
     * Overwritten by every startMeetingService call, so it reflects only the latest start.
     * doLaunchMeeting reads it right after starting to decide whether to bind.
     */
    private var meetingServiceStartFailed = false

    /**
     * Insertion order sets notification order. Adding a listener that is already present returns
     * false and does not add it twice.
     */
    private var listeners: MutableSet<BusinessLineListener> = LinkedHashSet()
    private var meetingInterface: IMeetingInterface? = null
    /**
     * Replaced by a fresh InstanceInfo on end, terminate and disconnection, so the three
     * properties below then report the defaults of a new InstanceInfo.
     */
    private var launchState: InstanceInfo = InstanceInfo()

    override val launchPid: Int
        get() = launchState.launchPid
    override val launchStatus: Int
        get() = launchState.launchStatus
    override val isRunning: Boolean
        get() = launchState.isRunning

    override fun addListener(listener: BusinessLineListener): Boolean {
        return listeners.add(listener)
    }

    override fun removeListener(listener: BusinessLineListener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * Returns -1 when the service could not be started. Otherwise it returns the meeting process
     * pid in multi-process mode (non-positive if polling timed out) or a request id from
     * nextRequestId in single-process mode. The launching screen gets a callback that terminates
     * this same id if the user aborts.
     */
    override fun launchMeeting(
        commandLine: String, ptServiceName: String, args: Bundle
    ): Int {
        launchState.setCommandLine(commandLine)
        launchState.setPtPid(Process.myPid())
        args.putInt(COMMAND_TYPE, COMMAND_LAUNCH)
        args.putInt(ARG_PT_PROCESS_ID, Process.myPid())
        args.putString(ARG_PT_SERVICE_NAME, ptServiceName)
        args.putString(ARG_COMMAND_LINE, commandLine)
        val meetingPid = doLaunchMeeting(commandLine, args)
        launchState.setMeetingPid(meetingPid)
        ZMBLLaunchingActivity.show(
            appCtx,
            "action_show_prepare",
            LaunchingCallback(meetingPid)
        )
        return meetingPid
    }

    /**
     * Compare-and-set loop that returns the value before the increment and wraps from 0xFFFFFF
     * back to 1. For example, old 5 stores 6 and returns 5, and old 0xFFFFFF stores 1 and returns
     * 0xFFFFFF, so ids stay in 1..0xFFFFFF. The counter lives in the companion, so every instance
     * shares it.
     */
    private fun nextRequestId(): Int {
        while (true) {
            val old = requestIdCounter.get()
            val current = if (old + 1 > 0xFFFFFF) 1 else old + 1
            if (requestIdCounter.compareAndSet(old, current)) {
                return old
            }
        }
    }

    /**
     * The order matters: any previous service is unbound and stopped and the stored keys are
     * cleared before the new start. This way a stale connection or process id cannot survive into
     * the new launch.
     */
    private fun doLaunchMeeting(commandLine: String, args: Bundle): Int {
        ZappLog.info(TAG, "doLaunchMeeting called, commandLine=$commandLine")
        PT2MeetingIPCPort.getInstance().clearAllCachedMessages()
        val useNewProcess = utils.isMultiProcess(IZmBusinessLine.Meeting.ordinal)
        val serviceName = getMeetingServiceName(useNewProcess)
        unbindMeetingService()
        stopMeetingService(serviceName)
        meetingServiceConnection = null
        updateMeetingInterface(null)
        utils.removeValue(appCtx, MEETING_PROCESS_ID)
        utils.removeValue(appCtx, MEETING_READY)
        utils.putValue(appCtx, MEETING_LEGAL, MEETING_LEGAL)
        startMeetingService(args, serviceName)
        // Binding is skipped when the start threw, so no connection is created for a service that
        // never started.
        if (meetingServiceStartFailed) {
            ZappLog.error(TAG, "doLaunchMeeting end, meeting service not started")
            return -1
        }
        bindMeetingService(args, serviceName)
        if (useNewProcess) {
            // Blocks the calling thread. The check runs while waiting <= 4000, so it sleeps up to
            // 21 times and gives up with waiting at 4200 ms.
            var waiting = 0L
            var pid = -1
            while (pid <= 0 && waiting <= 4000L) {
                Thread.sleep(200L)
                waiting += 200L
                val processName = "${appCtx.packageName}:${IZmBusinessLine.Meeting.getProcessExtName()}"
                pid = ProcessUtils.getPidByName(appCtx, processName)
            }
            if (pid > 0) {
                blHelper.setMeetingRunning(true)
                utils.putValue(appCtx, MEETING_PROCESS_ID, pid.toString())
                ZappLog.info(TAG, "doLaunchMeeting new process end, waiting time is $waiting ms")
            } else {
                ZappLog.error(TAG, "doLaunchMeeting new process end, waiting timeout")
            }
            ZappLog.info(TAG, "doLaunchMeeting end, meetingPid=$pid")
            return pid
        } else {
            // The process already exists in this mode, so a request id stands in the process-id
            // slot and is stored under MEETING_PROCESS_ID.
            val pid = nextRequestId()
            blHelper.setMeetingRunning(true)
            utils.putValue(appCtx, MEETING_PROCESS_ID, pid.toString())
            ZappLog.info(TAG, "doLaunchMeeting current process end")
            ZappLog.info(TAG, "doLaunchMeeting end, meetingPid=$pid")
            return pid
        }
    }

    /**
     * isEvent becomes calledInMeeting. When it is true, only the end command is sent and the
     * binding and stored keys stay in place. launchState is reset after the request, so the
     * isRunning check inside it still sees the launched state.
     */
    override fun endMeeting(isEvent: Boolean): Boolean {
        val endResult = doRequestEndMeeting(isEvent, utils.isMultiProcess(IZmBusinessLine.Meeting.ordinal))
        launchState = InstanceInfo() // reset
        return endResult
    }

    override fun terminateMeeting(pid: Int): Boolean {
        val endResult = if (utils.isMultiProcess(IZmBusinessLine.Meeting.ordinal)) {
            terminateMeetingInNewProcess(pid)
        } else {
            terminateMeetingInCurrentProcess(pid)
        }
        launchState = InstanceInfo() // reset
        return endResult
    }

    private fun terminateMeetingInCurrentProcess(pid: Int): Boolean {
        ZappLog.info(TAG, "terminateMeetingInCurrentProcess called, pid=$pid")
        return doRequestEndMeeting(false, false)
    }

    private fun terminateMeetingInNewProcess(pid: Int): Boolean {
        ZappLog.info(TAG, "terminateMeetingInNewProcess called, pid=$pid")
        // Killing our own pid would end the caller, so the request is refused before anything is
        // sent.
        if (pid == Process.myPid()) {
            ZappLog.error(TAG, "terminateMeeting failed, can't call inside meeting process")
            return false
        }
        doRequestEndMeeting(false, true)
        Process.killProcess(pid)
        val processName = "${appCtx.packageName}:${IZmBusinessLine.Meeting.getProcessExtName()}"
        // Returns once the meeting process no longer has the killed pid, or when interrupted.
        while (pid > 0 && ProcessUtils.getPidByName(appCtx, processName) == pid) {
            try {
                Thread.sleep(20L)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                break
            }
        }
        return true
    }

    /**
     * Always returns true. The end command goes out before teardown, and
     * sendCommandToMeetingService drops it when no launch is running unless calledInMeeting is
     * set.
     */
    private fun doRequestEndMeeting(calledInMeeting: Boolean, newProcess: Boolean): Boolean {
        ZappLog.info(TAG, "doRequestEndMeeting called, calledInMeeting=$calledInMeeting, newProcess=$newProcess")
        val serviceName = getMeetingServiceName(newProcess)
        sendCommandToMeetingService(calledInMeeting, COMMAND_END_MEETING, serviceName)
        // A caller inside the meeting leaves the connection alone. Otherwise the service is
        // unbound, stopped and forgotten, and listeners hear onDisconnected.
        if (!calledInMeeting) {
            unbindMeetingService()
            stopMeetingService(serviceName)
            updateMeetingInterface(null)
            meetingServiceConnection = null
            utils.removeValue(appCtx, MEETING_PROCESS_ID)
            utils.removeValue(appCtx, MEETING_READY)
            notifyListeners(false)
            blHelper.setMeetingRunning(false)
        }
        return true
    }

    private fun onMeetingServiceConnected(componentName: ComponentName?, binder: IBinder?) {
        ZappLog.info(TAG, "onMeetingServiceConnected called, name=$componentName")
        // The interface is registered with the messenger before buffered messages are flushed and
        // before listeners hear onConnected.
        updateMeetingInterface(IMeetingInterface.Stub.asInterface(binder))
        // Flush all cached messages, when connected to meeting service bindly from PT2MeetingIPCPort
        PT2MeetingIPCPort.getInstance().flushAllBufferedMessage()
        notifyListeners(true)
    }

    /**
     * Clears the same state as an external end and also resets launchState. It does not stop the
     * service.
     */
    private fun onMeetingServiceDisconnected(componentName: ComponentName?) {
        ZappLog.info(TAG, "onMeetingServiceDisconnected called, name=$componentName")
        unbindMeetingService()
        updateMeetingInterface(null)
        meetingServiceConnection = null
        utils.removeValue(appCtx, MEETING_PROCESS_ID)
        utils.removeValue(appCtx, MEETING_READY)
        notifyListeners(false)
        blHelper.setMeetingRunning(false)
        launchState = InstanceInfo() // reset
    }

    /**
     * Keeps the messenger registration and the local field in step. A null value unregisters the
     * meeting line.
     */
    private fun updateMeetingInterface(newInterface: IMeetingInterface?) {
        if (newInterface != null) {
            blMessenger.registerInterface(appCtx, IZmBusinessLine.Meeting.ordinal, newInterface)
        } else {
            blMessenger.unregisterInterface(appCtx, IZmBusinessLine.Meeting.ordinal)
        }
        meetingInterface = newInterface
    }

    private fun notifyListeners(isConnection: Boolean) {
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // does not change the loop.
        val listenerList = listeners.toList()
        for (item in listenerList) {
            if (isConnection) {
                item.onConnected(IZmBusinessLine.Meeting.ordinal)
            } else {
                item.onDisconnected(IZmBusinessLine.Meeting.ordinal)
            }
        }
    }

    private fun sendCommandToMeetingService(
        calledInMeeting: Boolean,
        commandType: Int,
        serviceName: String
    ) {
        ZappLog.info(
            TAG,
            "sendCommandToMeetingService called, calledInMeeting=$calledInMeeting, command=$commandType, serviceName=$serviceName"
        )
        // With nothing launched, a command from outside the meeting would start the service just
        // to deliver it, so it is dropped.
        if (!isRunning && !calledInMeeting) {
            return
        }
        val args = BundleUtils.createIntBundle(COMMAND_TYPE, commandType)
        // The command travels as the ARGS_EXTRA bundle of a start Intent, which the running
        // service receives as a new start request.
        startMeetingService(args, serviceName)
    }

    private fun getMeetingServiceName(isNewProcess: Boolean): String {
        // Multi-process mode uses ZmMeetingService and single-process mode uses
        // ZmSingleProcessMeetingService. Both launch and end must pass the same mode, or they
        // address different services.
        return if (isNewProcess) {
            ZmMeetingService::class.java.name
        } else {
            ZmSingleProcessMeetingService::class.java.name
        }
    }

    private fun startMeetingService(args: Bundle, serviceName: String) {
        ZappLog.info(TAG, "startMeetingService called, serviceName=$serviceName")
        try {
            val intent = Intent()
            intent.setClassName(appCtx.packageName, serviceName)
            intent.putExtra(ARGS_EXTRA, args)
            // From Android O a background start must be a foreground-service start. Any exception
            // is caught and only sets the failure flag.
            if (ZmOsUtils.isAtLeastO()) {
                appCtx.startForegroundService(intent)
            } else {
                appCtx.startService(intent)
            }
            meetingServiceStartFailed = false
        } catch (e: Exception) {
            meetingServiceStartFailed = true
            ZappLog.info(TAG, "startMeetingService called, startService failed")
        }
    }

    /**
     * Exceptions are logged and swallowed, so stopping a service that is not running does not
     * break the teardown sequence.
     */
    private fun stopMeetingService(serviceName: String) {
        ZappLog.info(TAG, "stopMeetingService called, serviceName=$serviceName")
        try {
            val intent = Intent()
            intent.setClassName(appCtx.packageName, serviceName)
            appCtx.stopService(intent)
        } catch (e: Exception) {
            ZappLog.info(TAG, "stopMeetingService called, stopService failed")
        }
    }

    private fun bindMeetingService(args: Bundle, serviceName: String) {
        ZappLog.info(TAG, "bindMeetingService called, serviceName=$serviceName")
        try {
            val intent = Intent()
            intent.setClassName(appCtx.packageName, serviceName)
            intent.putExtra(ARGS_EXTRA, args)
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    onMeetingServiceConnected(name, service)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    onMeetingServiceDisconnected(name)
                }
            }
            // Stored before bindService runs, so a later unbind still finds it even if the bind
            // call throws. The boolean result of bindService is not checked.
            meetingServiceConnection = connection
            var bindFlags: Int = Context.BIND_IMPORTANT
            // BIND_ALLOW_ACTIVITY_STARTS is only added on Android U and later, on top of
            // BIND_IMPORTANT.
            if (ZmOsUtils.isAtLeastU()) {
                bindFlags = bindFlags or Context.BIND_ALLOW_ACTIVITY_STARTS
            }
            appCtx.bindService(
                intent,
                connection,
                bindFlags
            )
        } catch (e: Exception) {
            ZappLog.info(TAG, "bindMeetingService called, bindService failed")
        }
    }

    private fun unbindMeetingService() {
        ZappLog.info(TAG, "unbindMeetingService called")
        // Does nothing when no connection is stored. Failures such as unbinding twice are caught
        // and logged.
        meetingServiceConnection?.let {
            try {
                appCtx.unbindService(it)
            } catch (e: Exception) {
                ZappLog.info(TAG, "unbindMeetingService called, unbindService failed")
            }
        }
    }

    /**
     * Resolves the controller through AppContextHolder at abort time instead of holding this
     * instance, and terminates the id captured at launch.
     */
    class LaunchingCallback(private val pid: Int) : ZMBLLaunchingActivity.ILaunchingCallback {
        override fun onAbortLaunching() {
            AppContextHolder.getMeetingController().terminateMeeting(pid)
        }
    }

    companion object {
        /**
         * Keys written and cleared through HostConfig putValue/removeValue. MEETING_LEGAL is
         * stored with itself as its value.
         */
        const val MEETING_PROCESS_ID = "meeting_process_id"
        const val MEETING_READY = "meeting_ready"
        const val MEETING_LEGAL = "meeting_legal"

        const val ARGS_EXTRA = "ARGS_EXTRA"
        const val COMMAND_TYPE = "commandType"
        const val COMMAND_REQUEST_ID = "commandRequestId"

        // ----- Args Defines ----- //
        const val ARG_PT_PROCESS_ID = "ARG_PT_PROCESS_ID"
        const val ARG_PT_SERVICE_NAME = "ARG_PT_SERVICE_NAME"
        const val ARG_COMMAND_LINE = "ARG_COMMAND_LINE"
        const val ARG_ZPP_INFO = "ARG_ZPP_INFO"
        const val ARG_CAMERA_CAPACITY = "ARG_CAMERA_CAPACITY"
        const val ARG_USE_NEW_TOOLBAR_MULTITASKING = "ARG_USE_NEW_TOOLBAR_MULTITASKING"
        // ----- End Of Args Defines ----- //

        private val requestIdCounter = AtomicInteger(1)
        private const val TAG = "ZmMeetingCtrl"

        // Command types are numbered in declaration order, starting from 1.
        private var commandIdSeed = 1
        /**
         * These are runtime vals, so COMMAND_LAUNCH is 1, COMMAND_END_MEETING is 2, up to
         * COMMAND_RELAUNCH at 10. Reordering or inserting a line shifts every later value sent to
         * the service.
         */
        val COMMAND_LAUNCH = commandIdSeed++
        val COMMAND_END_MEETING = commandIdSeed++
        val COMMAND_QUERY = commandIdSeed++
        val COMMAND_EXIT = commandIdSeed++
        val COMMAND_RESTART = commandIdSeed++
        val COMMAND_SUSPEND = commandIdSeed++
        val COMMAND_RESUME = commandIdSeed++
        val COMMAND_END_MEETING_NEW_PROCESS = commandIdSeed++
        val COMMAND_END_MEETING_CURRENT = commandIdSeed++
        val COMMAND_RELAUNCH = commandIdSeed++
    }
}
