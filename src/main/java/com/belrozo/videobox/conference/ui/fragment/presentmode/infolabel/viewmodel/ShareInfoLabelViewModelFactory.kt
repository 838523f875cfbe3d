/*
 * Builds ShareInfoLabelViewModel for ViewModelProvider by chaining a data source built from the
 * activity into a repository and then a use case. Each layer is created on first use and reused by
 * later create calls on this factory.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource.ShareInfoLabelDataSource
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase.ShareInfoLabelUseCase
import us.zoom.proguard.ShareInfoLabelRepository

class ShareInfoLabelViewModelFactory(fragmentActivity: FragmentActivity) : ViewModelProvider.Factory {

    /**
     * NONE skips locking, so a first access from two threads at once could build two instances.
     */
    private val shareInfoLabelDataSource by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelDataSource(fragmentActivity)
    }

    private val shareInfoLabelRepository by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelRepository(shareInfoLabelDataSource)
    }

    private val shareInfoLabelUseCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareInfoLabelUseCase(shareInfoLabelRepository)
    }

    /**
     * modelClass is not checked; each call returns a new ShareInfoLabelViewModel over the shared
     * use case, cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareInfoLabelViewModel(shareInfoLabelUseCase = shareInfoLabelUseCase) as T
    }
}
