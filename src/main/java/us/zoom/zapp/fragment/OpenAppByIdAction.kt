/*
 * Function object that opens an app by id for a ZappAppComponent. If the app is cached, the action
 * refocuses the title, notifies the running JavaScript context, marks the app opened and cancels
 * the timeout runnable. Otherwise it stores the home URL, when one is given, and then asks the UI
 * view model to open the app with the component's launch state.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLog
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappManager

internal class OpenAppByIdAction(
    private val appId: String,
    private val component: ZappAppComponent,
    private val homeUrl: String?
) : (
    ZappLogic,
    ZappManager
) -> Unit {
    override fun invoke(
        zappLogic: ZappLogic,
        zappManager: ZappManager
    ) {
        // An already opened app is brought back instead of being loaded again.
        if (zappLogic.openFromCache(zappManager, appId)) {
            ZappLog.e(TAG, "Open opened zapp from cache.")
            (component.fragment() as ZappAppFragment).requestTitleFocus()
            component.commonZapp()?.triggerJsEventOnRunningContextChange(appId)
            component.onAppOpened()
            component.handler().removeCallbacks(component.timeoutRunnable())
            return
        }
        val launchState = component.launchState()
        if (homeUrl != null) {
            component.uiViewModel()?.setHomeUrl(appId, homeUrl)
        }
        component.uiViewModel()?.openApp(appId, launchState)
    }

    companion object {
        private const val TAG = "ZappAppComponent"
    }
}
