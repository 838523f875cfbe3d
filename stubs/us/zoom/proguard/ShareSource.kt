// Stand-in for the meeting SDK's share-source model: the shares a viewer can subscribe to
// (ShareSubscriptionInfo, ShareSubscriptionList), the intents sent to the share-source use case,
// the listener of share-source changes, and the repository, sound source, sink use case and
// communicator service around them.
package us.zoom.proguard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource

/** One share in the meeting: the sharing user and the share's source id. */
data class ShareSubscriptionInfo(val userId: Long, val shareSourceId: Long)

data class ShareSubscriptionList(val items: List<ShareSubscriptionInfo>)

sealed interface ShareSourceIntent

sealed class ShareSourceStatusIntent : ShareSourceIntent {
    /** The share the meeting requires to be shown changed (null: none). */
    data class AutoChanged(val info: ShareSubscriptionInfo?) : ShareSourceStatusIntent()
}

sealed class RefreshDisplayShareSourceIntent : ShareSourceIntent {
    object Start : RefreshDisplayShareSourceIntent()
    object Stop : RefreshDisplayShareSourceIntent()
}

sealed class ShareSourceControlIntent : ShareSourceIntent {
    /** The viewer picks a share. */
    data class Select(val info: ShareSubscriptionInfo) : ShareSourceControlIntent()
}

interface ShareSourceListener {
    fun onShareSourceRequiredAutoChanged(shareSourceRequired: ShareSubscriptionInfo?)
    fun onShareSourceListChanged(list: ShareSubscriptionList?)
}

interface ShareSourceListenerRegistry {
    fun addListener(listener: ShareSourceListener)
    fun removeListener(listener: ShareSourceListener)
}

/** Whether the shared screen's sound is played. */
class ShareSoundDataSource {
    private val playing = MutableStateFlow(false)
    val soundPlaying: StateFlow<Boolean> = playing.asStateFlow()

    fun setSoundPlaying(play: Boolean) {
        playing.value = play
    }
}

class ShareSourceRepository(val dataSource: ShareSourceDataSource, val soundDataSource: ShareSoundDataSource) {
    val shareSources: StateFlow<List<ShareSubscriptionInfo>> get() = dataSource.shareSources
    val requiredSource: StateFlow<ShareSubscriptionInfo?> get() = dataSource.requiredSource
}

/** The display side of a share: which share is shown, and its sound. */
class ShareSinkUseCase(private val repository: ShareSourceRepository) {
    fun shownShares(): Flow<List<ShareSubscriptionInfo>> = repository.shareSources

    fun setSoundPlaying(play: Boolean) = repository.soundDataSource.setSoundPlaying(play)
}

/** The connection to the service that delivers a share's frames; unbind ends it. */
class ShareSourceCommunicatorService {
    var bound = true
        private set

    fun unbind() {
        bound = false
    }
}
