/*
 * Restarts UiStateCollectRoutine each time the fragment's view lifecycle reaches mainActiveState,
 * and cancels it when the lifecycle falls below that state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class UiStateLaunchRoutine(
    private val fragment: Fragment,
    private val mainActiveState: Lifecycle.State,
    private val component: ZappAppComponent
) {
    suspend fun run() {
        // This is the view's lifecycle, so collection stops for good when the view is destroyed;
        // reading it before the view exists throws.
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        lifecycle.repeatOnLifecycle(mainActiveState) {
            UiStateCollectRoutine(component).run()
        }
    }
}
