package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import us.zoom.zapp.protos.ZappProtos

/**
 * Bound reference to component.onOpenAuthPage with one argument; the signature string must match
 * that method.
 */
internal class OpenAuthPageFunction(component: ZappLauncherComponent) :
    FunctionReferenceImpl(
        1,
        component,
        ZappLauncherComponent::class.java,
        "onOpenAuthPage",
        "onOpenAuthPage(Lus/zoom/zapp/protos/ZappProtos\$ZappAuthInfo;)V",
        0
    ), (ZappProtos.ZappAuthInfo) -> Unit {
    override fun invoke(p1: ZappProtos.ZappAuthInfo) {
        (receiver as ZappLauncherComponent).onOpenAuthPage(p1)
    }
}
