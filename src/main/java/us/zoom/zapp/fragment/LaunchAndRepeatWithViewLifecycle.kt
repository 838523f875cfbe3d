package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/** Runs [block] each time the fragment's view lifecycle reaches [mainActiveState]. */
internal suspend fun ZappAppComponent.launchAndRepeatWithViewLifecycle(
    fragment: Fragment,
    mainActiveState: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    // Cancels block when the view drops below mainActiveState, restarts it on return, and suspends
    // until the view lifecycle is destroyed.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState, block)
}
