/*
 * Base for Compose-rendered pages arranged as a tree, where each page owns a controller and may
 * hold named child pages and one active child. Fold-mode and window-size changes are stored in
 * observable state and pushed down to every child. Activity and permission results are passed only
 * along the chain of active children. MainPage ties the controller's lifecycle to composition:
 * preloaded pages are only loaded, while shown pages are activated on entry and deactivated on
 * disposal.
 */
package us.zoom.component.clientbase.uicore.compose

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.launch

import androidx.compose.material3.windowsizeclass.WindowSizeClass

import us.zoom.component.clientbase.uicore.ScreenFoldMode
import us.zoom.proguard.ComposePageHost
import us.zoom.proguard.ZappLog

abstract class ZmAbsComposePage(
    private val controller: ZmAbsComposePageController,
    private val host: ComposePageHost,
    private val parentPage: ZmAbsComposePage?
) {

    companion object {
        private const val logTag = "ZmAbsComposePage"

        /**
         * Defaults to false, so MainPage takes the activate path unless an enclosing composition
         * provides true.
         */
        val LocalIsPreloadPage = compositionLocalOf { false }

    }

    // page states
    val foldMode: MutableState<ScreenFoldMode?> = mutableStateOf(null)
    val windowSize: MutableState<WindowSizeClass?> = mutableStateOf(null)

    // active child page
    var activePage: ZmAbsComposePage? = null

    // all child pages of this page
    var childPages: MutableMap<String, ZmAbsComposePage>? = null

    /**
     * A child starts with its parent's current values, so it does not show null until the next
     * change; a root page starts with null.
     */
    init {
        foldMode.value = parentPage?.foldMode?.value
        windowSize.value = parentPage?.windowSize?.value
    }

    /**
     * Lifecycle method, the process that called off when this page is presented on UI screen
     */
    open fun onAddToScreen() {
        log("onAddToScreen")
    }

    /**
     * Lifecycle method, the process that called off when this page is removed on UI screen.
     */
    open fun onRemoveFromScreen() {
        log("onRemoveFromScreen")
    }

    // Releases all child pages first, then clears this page's controller.
    internal fun release() {
        // Recurses depth-first, so every descendant's controller is cleared before this one; an
        // Activated controller only marks the clear as pending until it is deactivated.
        childPages?.values?.forEach { it.release() }
        controller.clearPage()
    }

    @Composable
    open fun MainPage() {
        // A preloaded page is loaded once per entry into composition but never activated, so
        // onAddToScreen and onRemoveFromScreen do not run for it.
        if (LocalIsPreloadPage.current) {
            LaunchedEffect(true) {
                controller.ensureLoaded()
            }
        } else {
            // Because the key is constant, this runs once when MainPage enters composition, and
            // the returned PageDisposable undoes it when MainPage leaves.
            DisposableEffect(true) {
                controller.activatePage()
                onAddToScreen()

                PageDisposable(this@ZmAbsComposePage)
            }
        }
    }

    /**
     * Runs the block once the attached activity has at least reached the started state.
     *
     * @param block the callback
     */
    fun runWhenStarted(block: () -> Unit) {
        val attachedActivity = host.attachedActivity

        // Because the coroutine belongs to the activity's lifecycleScope, it is cancelled with the
        // activity; that cancellation is caught below along with any failure from the block.
        attachedActivity.lifecycleScope.launch {
            try {
                attachedActivity.withStarted {
                    block()
                }
            } catch (e: Exception) {
                // ignored, e.g. when the activity is destroyed before it is started
            }
        }
    }

    private class PageDisposable(private val page: ZmAbsComposePage) : DisposableEffectResult {
        override fun dispose() {
            // Runs the page hook first, while the controller is still Activated, and then
            // deactivates it, which also runs any pending clear.
            page.onRemoveFromScreen()
            page.controller.deactivatePage()
        }
    }

    private fun log(message: String) {
        ZappLog.log(
            logTag,
            buildString {
                append("(")
                append(this@ZmAbsComposePage::class.java.simpleName)
                append(")")
                append("->")
                append(message)
            })
    }

    open fun onScreenFoldModeChanged(mode: ScreenFoldMode) {
        log("onScreenFoldModeChanged, mode=$mode")

        foldMode.value = mode

        // Nothing propagates while childPages is null.
        childPages?.values?.forEach { it.onScreenFoldModeChanged(mode) }
    }

    open fun onWindowSizeChanged(size: WindowSizeClass) {
        log("onWindowSizeChanged, with=${size.widthSizeClass}, height=${size.heightSizeClass}")

        windowSize.value = size

        childPages?.values?.forEach { it.onWindowSizeChanged(size) }
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("onActivityResult, requestCode=$requestCode, resultCode=$resultCode")
        // Only the active child receives the result, and it forwards the result in turn to its own
        // active child.
        activePage?.onActivityResult(requestCode, resultCode, data)
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        log("onRequestPermissionsResult, requestCode=$requestCode")
        activePage?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
