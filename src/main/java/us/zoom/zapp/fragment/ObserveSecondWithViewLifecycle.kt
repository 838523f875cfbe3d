package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/** Collects the second callback flow while the fragment's view is at least in [mainActiveState]. */
internal suspend fun ZappAppComponent.observeSecondWithViewLifecycle(
    fragment: Fragment,
    mainActiveState: Lifecycle.State
) {
    // Collection restarts with a new collector whenever the view returns to mainActiveState.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectSecond()
    }
}
