// Stand-in for the meeting SDK's share-source data source: the shares of the meeting the
// activity shows and the one the meeting requires, as the meeting reports them (setShares).
package us.zoom.meeting.sharesource.datasource

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import us.zoom.proguard.ShareSubscriptionInfo

class ShareSourceDataSource(private var activity: FragmentActivity?) {
    private val sources = MutableStateFlow<List<ShareSubscriptionInfo>>(emptyList())
    private val required = MutableStateFlow<ShareSubscriptionInfo?>(null)

    val shareSources: StateFlow<List<ShareSubscriptionInfo>> = sources.asStateFlow()
    val requiredSource: StateFlow<ShareSubscriptionInfo?> = required.asStateFlow()

    fun attach(activity: FragmentActivity) {
        this.activity = activity
    }

    fun setShares(shares: List<ShareSubscriptionInfo>, requiredShare: ShareSubscriptionInfo?) {
        sources.value = shares
        required.value = requiredShare
    }
}
