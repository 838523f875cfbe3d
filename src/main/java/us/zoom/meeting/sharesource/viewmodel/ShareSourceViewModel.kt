/*
 * Keeps the share-source state for one activity and turns use-case callbacks and UI intents into
 * use-case calls. The use case reports a new required source and a new subscription list through
 * the listener methods, and each goes into its own StateFlow. Collectors started in init react to
 * these flows: a new required source sends a status intent and then starts a display refresh, and
 * a new list stops the refresh. Refresh results land in the displayed-info state, which is exposed
 * as a StateFlow and as LiveData. Control intents return a flow whose values are fed back into the
 * required-source state, so they run through the same path.
 */
package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.proguard.RefreshDisplayShareSourceIntent
import us.zoom.proguard.ShareSinkUseCase
import us.zoom.proguard.ShareSourceCommunicatorService
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceIntent
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceListenerRegistry
import us.zoom.proguard.ShareSourceStatusIntent
import us.zoom.proguard.ShareSubscriptionInfo
import us.zoom.proguard.ShareSubscriptionList
import us.zoom.proguard.ZappLog

/**
 * addListener and removeListener are delegated to shareSourceUseCase, and init registers this
 * object, so the use case's callbacks arrive at the two listener overrides below.
 */
class ShareSourceViewModel(
    private val shareSinkUseCase: ShareSinkUseCase,
    private val shareSourceUseCase: ShareSourceUseCase,
) : ViewModel(),
    ShareSourceListenerRegistry by shareSourceUseCase,
    ShareSourceListener {

    companion object {
        private const val TAG = "ShareSourceViewModel"
        /**
         * ViewModelProvider keeps one instance per activity and calls the factory only when none
         * exists yet, so repeated calls return the same ViewModel.
         */
        fun FragmentActivity.obtain(): ShareSourceViewModel {
            return ViewModelProvider(this, ShareSourceViewModelFactor(this))[ShareSourceViewModel::class.java]
        }
    }

    /**
     * Required source, written by onShareSourceRequiredAutoChanged and by control-intent results,
     * and read only by the first collector in init.
     */
    private val shareSourceState = MutableStateFlow<ShareSubscriptionInfo?>(null)

    /**
     * 共享订阅列表
     */
    private val shareSubscriptionListState = MutableStateFlow<ShareSubscriptionList?>(null)
    val shareSubscriptionList = shareSubscriptionListState.asStateFlow()

    /**
     * Displayed subscription info, written only by refresh results and passed back into the use
     * case with every status and refresh intent.
     */
    private val shareSubscriptionInfoState = MutableStateFlow<ShareSubscriptionInfo?>(null)
    private val shareSubscriptionInfo = shareSubscriptionInfoState.asStateFlow()
    private val shareSubscriptionLiveData = shareSubscriptionInfoState.asLiveData()

    private var shareSourceCommunicator: ShareSourceCommunicatorService? = null

    init {
        addListener(this)
        viewModelScope.launch {
            // A StateFlow gives a new collector its current value, so this runs once at start with
            // null and later only when the value changes by equals; the status intent is always
            // handled before the refresh starts.
            shareSourceState.collect {
                sendIntent(ShareSourceStatusIntent.AutoChanged(it))
                sendIntent(RefreshDisplayShareSourceIntent.Start)
            }
        }
        viewModelScope.launch {
            // This also fires once at start with the initial null, so a Stop is sent during init.
            shareSubscriptionListState.collect {
                sendIntent(RefreshDisplayShareSourceIntent.Stop)
            }
        }
        // addListener has already run, so callbacks raised while initializing reach this object,
        // and the StateFlows keep the latest value for the collectors.
        shareSourceUseCase.initialize()
    }


    /**
     * apply logs and returns the same value, which is null until the first list callback.
     */
    fun getCurrentShareSubscriptionList() = shareSubscriptionListState.value.apply {
        ZappLog.e(TAG,"[getCurrentShareSubscriptionList] list:${this}")
    }

    fun getShareSubscriptionInfoFlow() = shareSubscriptionInfo

    fun getCurrentShareSubscriptionInfo() = shareSubscriptionInfoState.value

    fun getShareSubscriptionLiveData(): LiveData<ShareSubscriptionInfo?> = shareSubscriptionLiveData

    override fun onCleared() {
        // Unregistering comes before release so the use case does not call back into a cleared
        // ViewModel.
        removeListener(this)
        shareSourceUseCase.release()
        // Only the most recently bound communicator is unbound here.
        shareSourceCommunicator?.unbind()
        shareSourceCommunicator = null
        super.onCleared()
    }


    override fun onShareSourceRequiredAutoChanged(shareSourceRequired: ShareSubscriptionInfo?) {
        ZappLog.e(TAG, "[onShareSourceRequiredAutoChanged] before:${shareSourceState.value} -> new:${shareSourceRequired}")
        shareSourceState.update {
            shareSourceRequired
        }
    }

    override fun onShareSourceListChanged(list: ShareSubscriptionList?) {
        ZappLog.e(TAG, "[onShareSourceListChanged] before:${shareSubscriptionListState.value} -> new:${list}")
        shareSubscriptionListState.update {
            list
        }
    }

    fun sendIntent(intent: ShareSourceIntent) {
        ZappLog.e(TAG, "[sendIntent] intent:${intent}")
        // Any ShareSourceIntent that is none of these three types is logged and then ignored.
        when (intent) {
            is ShareSourceStatusIntent -> {
                handleShareSourceStatusChangedIntent(intent)
            }

            is RefreshDisplayShareSourceIntent -> {
                handleRefreshDisplayShareSourceIntent(intent)
            }

            is ShareSourceControlIntent -> {
                handleShareSourceControlIntent(intent)
            }
        }

    }

    private fun handleShareSourceStatusChangedIntent(intent: ShareSourceStatusIntent) {
        ZappLog.e(TAG, "[handleShareSourceStatusChangedIntent] intent:${intent}")
        shareSourceUseCase.handleStatusChanged(shareSubscriptionInfoState.value, intent)
    }

    private fun handleShareSourceControlIntent(intent: ShareSourceControlIntent) {
        ZappLog.e(TAG, "[handleShareSourceControlIntent] intent:${intent}")
        // Each value from the control flow is written to shareSourceState, which makes the init
        // collector send AutoChanged and then Start.
        processRecommendedShareSubscriptionInfo(shareSourceUseCase.controlShareSource(intent))
    }

    private fun handleRefreshDisplayShareSourceIntent(intent: RefreshDisplayShareSourceIntent) {
        ZappLog.e(TAG, "[handleRefreshDisplayShareSourceIntent] intent:${intent}")
        processDisplayShareSubscriptionInfo(
            shareSourceUseCase.refreshDisplay(
                shareSubscriptionInfoState.value,
                intent
            )
        )
    }

    private fun processDisplayShareSubscriptionInfo(flow: Flow<ShareSubscriptionInfo>) {
        // Every call launches its own collector, which runs until the flow completes or
        // viewModelScope is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            flow.collect { info ->
                shareSubscriptionInfoState.update {
                    info
                }
            }
        }
    }

    private fun processRecommendedShareSubscriptionInfo(flow: Flow<ShareSubscriptionInfo>) {
        viewModelScope.launch {
            flow.collect { info ->
                shareSourceState.update {
                    info
                }
            }
        }
    }

    fun attachToActivity(owner: FragmentActivity) {
        shareSourceUseCase.attach(owner)
    }

    fun bindShareSourceCommunicatorService(shareSourceCommunicatorService: ShareSourceCommunicatorService) {
        ZappLog.e(TAG, "[bindShareSourceCommunicatorService]")
        this.shareSourceCommunicator = shareSourceCommunicatorService
    }
}
