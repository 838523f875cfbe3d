/*
 * Passes each Boolean from a flow to the launcher component and, if one exists, to its UI view
 * model.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanStateCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = handleFlagChanged(flag = value)

    private fun handleFlagChanged(flag: Boolean) {
        with(component) {
            applyFlag(flag)
            // applyFlag always runs first, and the view model call is skipped when there is none.
            zappUiViewModel()?.setFlag(flag)
        }
    }
}
