/*
 * Function object that holds an app id, a redirect URL and optional headers, and passes them to a
 * single ZappLogic load call when it is invoked.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

internal class LoadVerifiedUrlAction(
    private val appId: String,
    private val redirectUrl: String,
    private val httpsHeadersMap: Map<String, String?>?
) : (
    ZappLogic,
    ZappManager
) -> Unit {
    override fun invoke(
        zappLogic: ZappLogic,
        zappManager: ZappManager
    ) {
        zappLogic.load(zappManager, 1, appId, redirectUrl, httpsHeadersMap)
    }
}
