/*
 * Sends each ZappContext from a flow to the component's showDetailPageByZappContext.
 * LaunchZappContextCollection uses it for the view model's context flow.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos

internal class ZappContextCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<ZappProtos.ZappContext> {
    override suspend fun emit(value: ZappProtos.ZappContext) = handleZappContext(value)

    private suspend fun handleZappContext(zappContext: ZappProtos.ZappContext) =
        with(component) { showDetailPageByZappContext(zappContext) }
}
