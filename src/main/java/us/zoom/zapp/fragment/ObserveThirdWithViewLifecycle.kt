package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/** Collects the third callback flow while the fragment's view is at least in [mainActiveState]. */
internal suspend fun ZappAppComponent.observeThirdWithViewLifecycle(
    fragment: Fragment,
    mainActiveState: Lifecycle.State
) {
    // The state must not be INITIALIZED; repeatOnLifecycle rejects it with an exception.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectThird()
    }
}
