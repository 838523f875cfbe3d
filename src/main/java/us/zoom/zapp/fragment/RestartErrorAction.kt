/*
 * Reopens the app with the fixed string "error:need_restart" in place of the context's home URL,
 * and keeps its app id and headers. The returned instance is discarded.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

internal class RestartErrorAction(private val zappContext: ZappProtos.ZappContext) :
    (ZappLogic, ZappManager) -> Unit {
    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        logic.openZapp(
            manager,
            zappContext.appId,
            "error:need_restart",
            zappContext.httpsHeadersMap
        )
    }
}
