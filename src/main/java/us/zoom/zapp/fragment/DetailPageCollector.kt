/*
 * Sends each ZappContext from a flow to the component's showDetailPageByZappContext. It does the
 * same work as ZappContextCollector, which calls that same method.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos

internal class DetailPageCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<ZappProtos.ZappContext> {
    override suspend fun emit(value: ZappProtos.ZappContext) = handleDetailContext(value)

    private suspend fun handleDetailContext(value: ZappProtos.ZappContext) =
        with(component) { showDetailPageByZappContext(value) }
}
