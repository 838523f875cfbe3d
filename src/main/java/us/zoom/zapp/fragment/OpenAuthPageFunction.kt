package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos

/**
 * Bound reference to component.onOpenAuthPage with one argument.
 */
internal class OpenAuthPageFunction(private val component: ZappLauncherComponent) :
    (ZappProtos.ZappAuthInfo) -> Unit {
    override fun invoke(p1: ZappProtos.ZappAuthInfo) {
        component.onOpenAuthPage(p1)
    }
}
