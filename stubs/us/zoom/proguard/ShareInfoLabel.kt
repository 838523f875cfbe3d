// Stand-in for the meeting SDK's share-info-label model: the intents about a share and its sharer,
// the label states (who is waiting to share, who shares) and the repository that reads them from
// the share-info data source.
package us.zoom.proguard

import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource.ShareInfoLabelDataSource
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent.IShareInfoLabelIntent
import kotlinx.coroutines.flow.StateFlow

sealed class ShareInfoIntent : IShareInfoLabelIntent {
    object Started : ShareInfoIntent()
    object Stopped : ShareInfoIntent()
}

sealed class UserInfoIntent : IShareInfoLabelIntent {
    object Started : UserInfoIntent()

    /** The sharer's info changed; visible tells whether the label is shown now. */
    class Changed(private val visible: Boolean) : UserInfoIntent() {
        fun isVisible(): Boolean = visible
    }

    object Dismissed : UserInfoIntent()
}

/** The name of the user waiting to share, or null. */
data class WaitingInfoState(val info: String?)

/** The name of the user sharing, or null when the label is hidden. */
data class ShareUserInfoState(val info: String?)

class ShareInfoLabelRepository(private val dataSource: ShareInfoLabelDataSource) {
    val sharerName: StateFlow<String?> get() = dataSource.sharerName
    val waitingName: StateFlow<String?> get() = dataSource.waitingName
}
