/*
 * Sends each callback action for the component's loading group to the matching component callback.
 * Collection restarts whenever the view lifecycle reaches the given state again.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Re-collects the callback actions each time the view lifecycle reaches [mainActiveState].
suspend fun Fragment.observeCallBackViewModel(
    mainActiveState: Lifecycle.State,
    component: ZappLauncherComponent,
) {
    // repeatOnLifecycle cancels the block when the lifecycle drops below mainActiveState, and it
    // suspends until the view lifecycle is destroyed.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        getCallBackActionFlow(component.callbackLoadingGroupId).collect {
            when (it) {
                is CallbackAction.CallBackErrorAction -> {
                    // An error passes both its reason and its error code, while a success passes
                    // only the app id.
                    component.onCareAlertCallback(reason = it.reason, errorCode = it.errorCode)
                }

                is CallbackAction.CallBackFetchDataSuccess -> {
                    component.onFetchDataSuccessCallback(appId = it.appId)
                }
            }
        }
    }
}
