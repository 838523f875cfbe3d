// Stand-in for the meeting SDK's meeting lifecycle manager: follows the custom events named
// "stage:<name>" on the meeting event bus and keeps the latest stage ("idle" before any).
package us.zoom.component.businessline.meeting.lifecycle

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.EventBus
import us.zoom.proguard.LifecycleManager

class ZmMeetingLifecycleMgr(
    private val context: Context,
    scope: CoroutineScope,
    eventBus: EventBus,
) : LifecycleManager {

    @Volatile
    override var stage: String = "idle"
        private set

    init {
        eventBus.collectCustomEvents(scope) { event ->
            if (event.name.startsWith(PREFIX)) stage = event.name.removePrefix(PREFIX)
        }
    }

    companion object {
        private const val PREFIX = "stage:"
    }
}
