/*
 * Feeds the view model's flag flow into a BooleanStateCollector while the fragment's view
 * lifecycle is at least the given state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun Fragment.launchBooleanStateCollection(
    mainActiveState: Lifecycle.State,
    component: ZappLauncherComponent,
) {
    // Needs an existing fragment view. Collection stops below the state and restarts on re-entry.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        component.callBackViewModel()?.flagFlow()?.collect(BooleanStateCollector(component = component))
    }
}
