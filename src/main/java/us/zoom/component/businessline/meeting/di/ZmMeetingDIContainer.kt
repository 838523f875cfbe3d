/*
 * Holds the meeting component's shared objects and builds each one on first access through
 * Kotlin's lazy delegate, which is synchronized by default, so concurrent first reads get one
 * instance. The single scope and event bus are passed to the controllers built after them, so the
 * lifecycle manager and page controllers share one bus. Context and host configuration are fetched
 * again on every read.
 */
package us.zoom.component.businessline.meeting.di

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import us.zoom.component.businessline.meeting.ZmMeetingCtrl
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.businessline.meeting.lifecycle.ZmMeetingLifecycleMgr
import us.zoom.proguard.AlertPageCtrl
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ControlPageCtrl
import us.zoom.proguard.EventBus
import us.zoom.proguard.HostConfig
import us.zoom.proguard.InstanceInfo
import us.zoom.proguard.LifecycleManager
import us.zoom.proguard.MeetingController
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.PopupPageCtrl
import us.zoom.proguard.RootPageCtrl
import us.zoom.proguard.StatusQuerier
import us.zoom.proguard.StatusQuerierImpl
import us.zoom.proguard.TipPageCtrl

internal class ZmMeetingDIContainer {

    companion object {
        private const val TAG = "ZmMeetingDIContainer"
    }

    /**
     * MainScope() runs on the main dispatcher with a supervisor job, so one failing child does not
     * cancel the others; meetingCtrl and lifecycleMgr share it.
     */
    val mainScope: CoroutineScope by lazy {

        MainScope()
    }

    val eventBus: EventBus by lazy {
        ZmMeetingEventBus()
    }

    val meetingCtrl: MeetingController by lazy {
        // Inside run, unqualified calls resolve against MeetingSdk, so the this@ references select
        // the container's own context and hostConfig.
        MeetingSdk.run {
            ZmMeetingCtrl(
                this@ZmMeetingDIContainer.context,
                mainScope,
                getStartCmdProxy(),
                getAccountInfoProxy(),
                this@ZmMeetingDIContainer.hostConfig
            )
        }
    }

    val lifecycleMgr: LifecycleManager by lazy {
        ZmMeetingLifecycleMgr(context, mainScope, eventBus)
    }

    val statusQuerier: StatusQuerier by lazy {
        StatusQuerierImpl()
    }

    val instInfo: InstanceInfo by lazy {
        InstanceInfo()
    }

    val rootPageCtrl: RootPageCtrl by lazy {
        RootPageCtrl(eventBus, context)
    }

    val controlPageCtrl: ControlPageCtrl by lazy {
        ControlPageCtrl(eventBus, context)
    }

    val tipPageCtrl: TipPageCtrl by lazy {
        TipPageCtrl(eventBus, context)
    }

    val popupPageCtrl: PopupPageCtrl by lazy {
        PopupPageCtrl(eventBus, context)
    }

    val alertPageCtrl: AlertPageCtrl by lazy {
        AlertPageCtrl(eventBus, context)
    }


    /**
     * A getter rather than a cached value, so each read returns whatever AppContextHolder holds at
     * that moment.
     */
    val context: Context
        get() = AppContextHolder.getAppContext()

    val hostConfig: HostConfig
        get() = MeetingSdk.getHostConfig()
}
