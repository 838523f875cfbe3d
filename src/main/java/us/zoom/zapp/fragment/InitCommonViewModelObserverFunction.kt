/*
 * Wraps a component as a function object that passes each ZappVerifyUrlResult to its
 * onOpenVerifiedZappPage.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappVerifyUrlResult

internal class InitCommonViewModelObserverFunction(
    private val receiver: ZappAppComponent
) : (ZappVerifyUrlResult) -> Unit {

    override fun invoke(zappVerifyUrlResult: ZappVerifyUrlResult) {
        receiver.onOpenVerifiedZappPage(zappVerifyUrlResult)
    }
}
