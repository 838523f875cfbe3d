/*
 * Builds ShareSourceViewModel for obtain, wiring both use cases to a single repository made from
 * an activity-bound source data source and a sound data source.
 */
package us.zoom.meeting.sharesource.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.LazyThreadSafetyMode
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource
import us.zoom.meeting.sharesource.usecase.ShareSourceUseCase
import us.zoom.proguard.ShareSinkUseCase
import us.zoom.proguard.ShareSoundDataSource
import us.zoom.proguard.ShareSourceRepository

class ShareSourceViewModelFactor(fragmentActivity: FragmentActivity) :
    ViewModelProvider.Factory {

    /**
     * Lazy without locking, so each object is built once on first access from create, which runs
     * on the calling thread.
     */
    private val shareSourceDataSource by lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceDataSource(fragmentActivity)
    }
    private val normalShareSoundDataSource by lazy(LazyThreadSafetyMode.NONE) {
        ShareSoundDataSource()
    }
    /**
     * Both use cases get this same repository instance.
     */
    private val shareSourceRepository by lazy(LazyThreadSafetyMode.NONE) {
        ShareSourceRepository(shareSourceDataSource, normalShareSoundDataSource)
    }
    private val shareSinkUseCase by lazy(LazyThreadSafetyMode.NONE) {
        ShareSinkUseCase(
            shareSourceRepository
        )
    }
    private val shareSourceUseCase by lazy(LazyThreadSafetyMode.NONE) { ShareSourceUseCase(shareSourceRepository) }

    /**
     * Whatever modelClass is asked for, a ShareSourceViewModel is built; obtain only requests that
     * class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ShareSourceViewModel(
            shareSinkUseCase, shareSourceUseCase
        ) as T
    }
}
