package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/** Collects the first callback flow while the fragment's view is at least in [mainActiveState]. */
internal suspend fun ZappAppComponent.observeFirstWithViewLifecycle(
    fragment: Fragment,
    mainActiveState: Lifecycle.State
) {
    // viewLifecycleOwner throws if the fragment has no view yet, so call this after onCreateView.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectFirst()
    }
}
