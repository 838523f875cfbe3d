/*
 * Hands each title bar action from a flow to the component's onHandleTitleBarAction. Actions are
 * handled one at a time because emit waits for the handler.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappTitleBarAction

internal class TitleBarActionCollector(
    private val component: ZappLauncherComponent,
) : FlowCollector<ZappTitleBarAction> {
    override suspend fun emit(value: ZappTitleBarAction) = handleTitleBarAction(value)

    private suspend fun handleTitleBarAction(customActionId: ZappTitleBarAction) =
        with(component) { onHandleTitleBarAction(customActionId) }
}
