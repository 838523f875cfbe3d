package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Re-collects the external view model flow each time the view lifecycle reaches [mainActiveState].
suspend fun Fragment.observeExternalViewModel(
    mainActiveState: Lifecycle.State,
    component: ZappLauncherComponent,
) {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        // Returns at once when there is no model or flow, so that lifecycle pass does nothing.
        collectExternalViewModel(component)
    }
}
