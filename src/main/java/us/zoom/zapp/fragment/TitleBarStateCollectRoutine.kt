/*
 * Sends the title bar state flow into a TitleBarStateCollector, and returns at once if the view
 * model or its flow is null.
 */
package us.zoom.zapp.fragment

internal class TitleBarStateCollectRoutine(
    private val component: ZappAppComponent
) {
    suspend fun run() {
        val viewModel = component.titleBarViewModel() ?: return
        val stateFlow = viewModel.titleBarState() ?: return
        stateFlow.collect(TitleBarStateCollector(component))
    }
}
