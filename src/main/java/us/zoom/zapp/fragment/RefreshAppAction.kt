/*
 * Function object that looks up the app's instance in ZappManager by id and refreshes it; if there
 * is no instance, nothing happens.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

internal class RefreshAppAction(
    private val appId: String
) : (
    ZappLogic,
    ZappManager
) -> Unit {
    override fun invoke(
        zappLogic: ZappLogic,
        zappManager: ZappManager
    ) {
        val zappInstance = zappManager.findInstance(appId)
        zappInstance?.refresh()
    }
}
