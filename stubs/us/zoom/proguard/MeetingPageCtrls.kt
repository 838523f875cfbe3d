// Stand-in for the meeting SDK's page controllers of the meeting screen (root, control, tip,
// popup and alert layers) and the page hosts: each controller runs its page's lifecycle with the
// meeting event bus at hand; a host is the activity the pages are shown in.
package us.zoom.proguard

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

open class MeetingPageCtrl(val eventBus: EventBus, private val context: Context) : ZmAbsComposePageController() {
    override fun getContext(): Context = context
}

class RootPageCtrl(eventBus: EventBus, context: Context) : MeetingPageCtrl(eventBus, context)

class ControlPageCtrl(eventBus: EventBus, context: Context) : MeetingPageCtrl(eventBus, context)

class TipPageCtrl(eventBus: EventBus, context: Context) : MeetingPageCtrl(eventBus, context)

class PopupPageCtrl(eventBus: EventBus, context: Context) : MeetingPageCtrl(eventBus, context)

class AlertPageCtrl(eventBus: EventBus, context: Context) : MeetingPageCtrl(eventBus, context)

open class ComposePageHost(val attachedActivity: LifecycleOwner)

class MeetingHost(attachedActivity: LifecycleOwner) : ComposePageHost(attachedActivity)
