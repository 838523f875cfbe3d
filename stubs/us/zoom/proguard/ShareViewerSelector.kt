// Stand-in for the meeting SDK's share-viewer selector: the share type to show (normal or present
// mode), decided from the presenter's mode whenever the share state is updated.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

sealed class ShareType {
    object Normal : ShareType()
    object Present : ShareType()
}

class ShareViewerSelectorViewModel(private var activity: FragmentActivity?) : ViewModel() {
    private val shareType = MutableStateFlow<ShareType?>(null)

    /** Whether the presenter shares in present mode. */
    var presentMode: Boolean = false

    fun attachToActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    fun getShareTypeFlow(): StateFlow<ShareType?> = shareType.asStateFlow()

    fun updateShareState() {
        shareType.value = if (presentMode) ShareType.Present else ShareType.Normal
    }
}
