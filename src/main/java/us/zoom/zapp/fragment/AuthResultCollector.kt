/*
 * Hands each authorization result from a flow to the launcher component's onAuthResultReceived.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos

internal class AuthResultCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<ZappProtos.ZappAuthorizeResult> {
    /**
     * Emission suspends until the component's handler returns, so later results wait in the flow.
     */
    override suspend fun emit(value: ZappProtos.ZappAuthorizeResult) = handleAuthResult(value)

    private suspend fun handleAuthResult(authorizeResult: ZappProtos.ZappAuthorizeResult) =
        with(component) { onAuthResultReceived(authorizeResult) }
}
