// Stand-in for the meeting SDK's share-source use case: tells its listeners when the meeting's
// shares or the required share change (after initialize, until release), and answers the control
// and refresh intents with the share to display.
package us.zoom.meeting.sharesource.usecase

import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import us.zoom.proguard.RefreshDisplayShareSourceIntent
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceListenerRegistry
import us.zoom.proguard.ShareSourceRepository
import us.zoom.proguard.ShareSourceStatusIntent
import us.zoom.proguard.ShareSubscriptionInfo
import us.zoom.proguard.ShareSubscriptionList

class ShareSourceUseCase(private val repository: ShareSourceRepository) : ShareSourceListenerRegistry {
    private val listeners = CopyOnWriteArrayList<ShareSourceListener>()
    private var scope: CoroutineScope? = null

    /** The share shown now, as the last status change left it. */
    var currentShare: ShareSubscriptionInfo? = null
        private set

    override fun addListener(listener: ShareSourceListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ShareSourceListener) {
        listeners.remove(listener)
    }

    fun initialize() {
        val s = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope = s
        s.launch {
            repository.shareSources.collect { list -> listeners.forEach { it.onShareSourceListChanged(ShareSubscriptionList(list)) } }
        }
        s.launch {
            repository.requiredSource.collect { info -> listeners.forEach { it.onShareSourceRequiredAutoChanged(info) } }
        }
    }

    fun release() {
        scope?.cancel()
        scope = null
    }

    fun attach(activity: FragmentActivity) {
        repository.dataSource.attach(activity)
    }

    fun handleStatusChanged(current: ShareSubscriptionInfo?, intent: ShareSourceStatusIntent) {
        when (intent) {
            is ShareSourceStatusIntent.AutoChanged -> currentShare = intent.info ?: current
        }
    }

    fun controlShareSource(intent: ShareSourceControlIntent): Flow<ShareSubscriptionInfo> = when (intent) {
        is ShareSourceControlIntent.Select -> flowOf(intent.info)
    }

    fun refreshDisplay(current: ShareSubscriptionInfo?, intent: RefreshDisplayShareSourceIntent): Flow<ShareSubscriptionInfo> =
        when (intent) {
            RefreshDisplayShareSourceIntent.Start -> flowOf(currentShare ?: current).filterNotNull()
            RefreshDisplayShareSourceIntent.Stop -> emptyFlow()
        }
}
