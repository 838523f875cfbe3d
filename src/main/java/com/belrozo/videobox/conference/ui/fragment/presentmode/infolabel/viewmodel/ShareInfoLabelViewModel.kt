/*
 * Keeps two pieces of UI state, the share user info and the waiting info, each published as a
 * read-only StateFlow over a private MutableStateFlow. Intents enter through sendIntent, which
 * launches collections of the matching use case flows, and collectors copy every value they
 * receive into the state. A watcher started in init sees each new non-null share user state and
 * schedules a Dismissed intent after HIDE_DELAY_MS, which swaps in the use case's hidden flow.
 * hideJob holds the pending hide; it is cancelled when a new one is scheduled, when the label is
 * hidden, or when a null info arrives.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent.IShareInfoLabelIntent
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase.ShareInfoLabelUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.proguard.ShareInfoIntent
import us.zoom.proguard.ShareUserInfoState
import us.zoom.proguard.UserInfoIntent
import us.zoom.proguard.WaitingInfoState
import us.zoom.proguard.ZappLog

class ShareInfoLabelViewModel(private val shareInfoLabelUseCase: ShareInfoLabelUseCase) : ViewModel() {

    companion object {
        private const val TAG = "ShareInfoLabelViewModel"
        private const val HIDE_DELAY_MS = 5000L  // 隐藏延迟时间（5 秒）

        /**
         * Returns null while the fragment has no activity. The ViewModel is scoped to this
         * fragment, so the factory only runs when the fragment's store has no instance yet, and
         * later calls return that same instance.
         */
        fun Fragment.getOrCreate(): ShareInfoLabelViewModel? {
            val activity = this.activity ?: return null
            return ViewModelProvider(
                this,
                ShareInfoLabelViewModelFactory(activity)
            )[ShareInfoLabelViewModel::class.java]
        }
    }

    private val _waitingInfo = MutableStateFlow(WaitingInfoState(null))
    val waitingInfo: StateFlow<WaitingInfoState> = _waitingInfo.asStateFlow()

    private val _shareUserInfo = MutableStateFlow(ShareUserInfoState(null))
    val shareUserInfo: StateFlow<ShareUserInfoState> = _shareUserInfo.asStateFlow()

    private var hideJob: Job? = null  // 用于追踪隐藏任务

    /**
     * Runs for the ViewModel's whole life. StateFlow skips values equal to the current one, so a
     * hide is scheduled only when the share user state changes to a non-null info.
     */
    init {
        viewModelScope.launch {
            _shareUserInfo
                .collect(ShareUserInfoShowCollector(this@ShareInfoLabelViewModel))
        }
    }

    private fun loadShareUserInfo() {
        processShareUserInfoData(shareInfoLabelUseCase.getShareUserInfoFlow())
    }

    private fun loadWaitingInfo() {
        processWaitingInfoData(shareInfoLabelUseCase.getWaitingInfoFlow())
    }

    /**
     * The pending hide is cancelled first so it cannot send a second Dismissed after the label is
     * already hidden; the hidden flow then feeds the same state as a normal load.
     */
    private fun hideShareUserInfo() {
        hideJob?.cancel()  // 取消任何已计划的隐藏操作
        hideJob = null
        processShareUserInfoData(shareInfoLabelUseCase.getHiddenShareUserInfoFlow())
    }

    fun bindActivity(fragmentActivity: FragmentActivity) {
        shareInfoLabelUseCase.bindActivity(fragmentActivity)
    }

    fun sendIntent(intent: IShareInfoLabelIntent) {
        ZappLog.e(TAG, "[sendIntent] intent:$intent")
        when (intent) {
            is ShareInfoIntent -> handleShareInfoIntent(intent)
            is UserInfoIntent -> handleUserInfoIntent(intent)
        }
    }

    private fun handleShareInfoIntent(intent: ShareInfoIntent) {
        when (intent) {
            is ShareInfoIntent.Started,
            ShareInfoIntent.Stopped -> {
                loadWaitingInfo()
                loadShareUserInfo()
            }
        }
    }

    private fun handleUserInfoIntent(intent: UserInfoIntent) {
        when (intent) {
            is UserInfoIntent.Started -> {
                loadWaitingInfo()
                loadShareUserInfo()
            }

            is UserInfoIntent.Changed -> {
                // A visible label is hidden at once; otherwise the share user info is reloaded,
                // which restarts the hide timer if it yields a new non-null info.
                if (intent.isVisible()) {
                    hideShareUserInfo()
                } else {
                    loadShareUserInfo()
                }
            }

            is UserInfoIntent.Dismissed -> {
                // Sent from the running hide job itself, so it must not be cancelled here
                hideJob = null
                hideShareUserInfo()
            }
        }
    }

    /**
     * Each call launches its own collection in viewModelScope, and earlier collections are not
     * stopped here, so all of them write into _shareUserInfo.
     */
    private fun processShareUserInfoData(flow: Flow<ShareUserInfoState>) {
        viewModelScope.launch {
            flow.collect(ShareUserInfoStateCollector(this@ShareInfoLabelViewModel))
        }
    }

    private fun processWaitingInfoData(flow: Flow<WaitingInfoState>) {
        viewModelScope.launch {
            flow.collect(WaitingInfoStateCollector(this@ShareInfoLabelViewModel))
        }
    }

    private class WaitingInfoStateCollector(private val viewModel: ShareInfoLabelViewModel) :
        FlowCollector<WaitingInfoState> {

        override suspend fun emit(value: WaitingInfoState) {

            viewModel._waitingInfo.update {
                value
            }
        }
    }

    private class ShareUserInfoStateCollector(private val viewModel: ShareInfoLabelViewModel) :
        FlowCollector<ShareUserInfoState> {

        override suspend fun emit(value: ShareUserInfoState) {

            // A null info means nothing is shown, so any pending hide is dropped before the state
            // is published.
            if (value.info == null) {
                viewModel.hideJob?.cancel()  // 取消任何已计划的隐藏操作
                viewModel.hideJob = null
            }

            viewModel._shareUserInfo.update {
                value
            }
        }
    }

    /**
     * For example, non-null info at 0 ms schedules a hide at 5000 ms; a different non-null info at
     * 3000 ms cancels that job and moves the Dismissed to 8000 ms.
     */
    private suspend fun delayToHideShareUserInfo() {
        hideJob?.cancel()  // 取消任何已计划的隐藏操作
        hideJob = viewModelScope.launch {
            delay(HIDE_DELAY_MS)
            sendIntent(UserInfoIntent.Dismissed)  // 发送事件通知隐藏
        }
    }

    private class ShareUserInfoShowCollector(private val viewModel: ShareInfoLabelViewModel) :
        FlowCollector<ShareUserInfoState> {
        override suspend fun emit(value: ShareUserInfoState) {
            if (value.info != null) {
                viewModel.delayToHideShareUserInfo()
            }
        }
    }

}
