package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import us.zoom.zapp.protos.ZappProtos

/**
 * Bound reference to component.onOpenZappLauncherPage taking one ZappContext; the name and
 * signature strings must match that method.
 */
internal class OpenZappLauncherPageFunction(component: ZappLauncherComponent) :
    FunctionReferenceImpl(
        1,
        component,
        ZappLauncherComponent::class.java,
        "onOpenZappLauncherPage",
        "onOpenZappLauncherPage(Lus/zoom/zapp/protos/ZappProtos\$ZappContext;)V",
        0
    ), (ZappProtos.ZappContext) -> Unit {
    override fun invoke(p1: ZappProtos.ZappContext) {
        (receiver as ZappLauncherComponent).onOpenZappLauncherPage(p1)
    }
}
