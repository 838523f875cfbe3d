/*
 * Holds the arguments for a loadInstallUrl call and runs it only when invoked. The host context is
 * read from the component at call time, not when the action is built.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

internal class LoadInstallUrlAction(
    private val logic: ZappLogic,
    private val manager: ZappManager,
    private val component: ZappLauncherComponent,
    private val appId: String,
    private val launchMode: Int,
    private val installUrl: String
) : () -> Unit {
    override fun invoke() {
        logic.loadInstallUrl(manager, component.hostContext(), appId, launchMode, installUrl)
    }
}
