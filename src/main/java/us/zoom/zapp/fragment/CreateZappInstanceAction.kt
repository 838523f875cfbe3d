/*
 * Creates a Zapp instance from the context's app id, home URL and HTTPS headers, and writes it
 * into the shared Ref holder. Any code holding the same Ref sees the new instance once invoke
 * returns.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappInstance
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

internal class CreateZappInstanceAction(
    private val zappWebview: Ref.ObjectRef<ZappInstance>,
    private val zappContext: ZappProtos.ZappContext,
) : (ZappLogic, ZappManager) -> Unit {
    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        zappWebview.element =
            manager.createZappInstance(
                zappContext.appId,
                zappContext.homeUrl,
                zappContext.httpsHeadersMap,
                logic
            )
    }
}
