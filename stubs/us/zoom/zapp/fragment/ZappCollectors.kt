// Stand-in for the meeting SDK's Zapp page state collectors: each keeps the latest UI or title-bar
// state in the component.
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val component: ZappAppComponent) : FlowCollector<ZappUiState> {
    override suspend fun emit(value: ZappUiState) {
        component.uiState = value
    }
}

internal class TitleBarStateCollector(private val component: ZappAppComponent) : FlowCollector<ZappTitleBarState> {
    override suspend fun emit(value: ZappTitleBarState) {
        component.titleBarState = value
    }
}
