/*
 * Each call forwards its context argument unchanged to the component's onOpenZappLauncherPage,
 * using the component captured at construction.
 */
package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos

/**
 * Bound reference to component.onOpenZappLauncherPage taking one ZappContext.
 */
internal class OpenZappLauncherPageFunction(private val component: ZappLauncherComponent) :
    (ZappProtos.ZappContext) -> Unit {
    override fun invoke(p1: ZappProtos.ZappContext) {
        component.onOpenZappLauncherPage(p1)
    }
}
