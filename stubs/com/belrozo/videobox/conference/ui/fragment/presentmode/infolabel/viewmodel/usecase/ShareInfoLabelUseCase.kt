// Stand-in for the meeting SDK's share-info-label use case: the sharer and waiting states read
// once from the repository, and the hidden state (no sharer shown).
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import us.zoom.proguard.ShareInfoLabelRepository
import us.zoom.proguard.ShareUserInfoState
import us.zoom.proguard.WaitingInfoState

class ShareInfoLabelUseCase(private val repository: ShareInfoLabelRepository) {
    private var activity: FragmentActivity? = null

    fun getShareUserInfoFlow(): Flow<ShareUserInfoState> = flowOf(ShareUserInfoState(repository.sharerName.value))

    fun getWaitingInfoFlow(): Flow<WaitingInfoState> = flowOf(WaitingInfoState(repository.waitingName.value))

    fun getHiddenShareUserInfoFlow(): Flow<ShareUserInfoState> = flowOf(ShareUserInfoState(null))

    fun bindActivity(fragmentActivity: FragmentActivity) {
        activity = fragmentActivity
    }
}
