/*
 * Creates a Zapp instance the same way CreateZappInstanceAction does, but loads the given Uri's
 * string form instead of the context's home URL. It writes the new instance into the shared Ref
 * holder.
 */
package us.zoom.zapp.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappInstance
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

internal class UriZappInstanceAction(
    private val zappWebview: Ref.ObjectRef<ZappInstance>,
    private val zappContext: ZappProtos.ZappContext,
    private val uri: Uri
) : (ZappLogic, ZappManager) -> Unit {
    override fun invoke(logic: ZappLogic, manager: ZappManager) {
        zappWebview.element =
            manager.createZappInstance(
                zappContext.appId,
                uri.toString(),
                zappContext.httpsHeadersMap,
                logic
            )
    }
}
