/*
 * Opens the app through ZappLogic.openZapp with the context's app id, home URL and headers, and
 * stores the returned instance in the shared Ref holder. Here logic makes the call, so it is not
 * passed along as an argument.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappInstance
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

internal class OpenZappInstanceAction(
    private val zappWebview: Ref.ObjectRef<ZappInstance>,
    private val zappContext: ZappProtos.ZappContext,
) : (ZappLogic, ZappManager) -> Unit {
    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        zappWebview.element =
            logic.openZapp(
                manager,
                zappContext.appId,
                zappContext.homeUrl,
                zappContext.httpsHeadersMap
            )
    }
}
