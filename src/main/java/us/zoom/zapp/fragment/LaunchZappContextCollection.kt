/*
 * Feeds the view model's context flow into a ZappContextCollector while the fragment's view
 * lifecycle is at least the given state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun Fragment.launchZappContextCollection(
    mainActiveState: Lifecycle.State,
    component: ZappLauncherComponent,
) {
    // Needs an existing fragment view. It suspends until the view lifecycle is destroyed.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        component.callBackViewModel()?.contextFlow()?.collect(ZappContextCollector(component))
    }
}
