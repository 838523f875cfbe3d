package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Re-collects the title bar flow each time the view lifecycle reaches [mainActiveState].
suspend fun Fragment.observeTitleBarViewModel(
    mainActiveState: Lifecycle.State,
    component: ZappLauncherComponent,
) {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        // Suspends while the flow is collected; leaving the state cancels it until re-entry.
        collectTitleBarViewModel(component)
    }
}
