// Stand-in for the meeting SDK's share-viewer selector view-model factory.
package com.belrozo.videobox.conference.ui.fragment.selector.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.proguard.ShareViewerSelectorViewModel

class ShareViewerSelectorViewModelFactor(private val activity: FragmentActivity?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ShareViewerSelectorViewModel(activity) as T
}
