/*
 * Sends the UI view model's state flow into a UiStateCollector, and returns at once if the view
 * model or its flow is null.
 */
package us.zoom.zapp.fragment

internal class UiStateCollectRoutine(
    private val component: ZappAppComponent
) {
    suspend fun run() {
        val viewModel = component.uiViewModel() ?: return
        val stateFlow = viewModel.uiState() ?: return
        stateFlow.collect(UiStateCollector(component))
    }
}
