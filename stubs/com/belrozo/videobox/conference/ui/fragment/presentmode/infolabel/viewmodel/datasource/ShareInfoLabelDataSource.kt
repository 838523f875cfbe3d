// Stand-in for the meeting SDK's share-info data source: who shares now and who waits to share,
// as the meeting reports them (setSharer, setWaiting).
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ShareInfoLabelDataSource(private var activity: FragmentActivity?) {
    private val sharer = MutableStateFlow<String?>(null)
    private val waiting = MutableStateFlow<String?>(null)

    val sharerName: StateFlow<String?> = sharer.asStateFlow()
    val waitingName: StateFlow<String?> = waiting.asStateFlow()

    fun bind(activity: FragmentActivity) {
        this.activity = activity
    }

    fun setSharer(name: String?) {
        sharer.value = name
    }

    fun setWaiting(name: String?) {
        waiting.value = name
    }
}
