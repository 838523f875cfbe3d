package us.zoom.component.clientbase.uicore.compose

import android.content.Context
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

import us.zoom.proguard.ZappLog

abstract class ZmAbsComposePageController {
    companion object {
        private const val logTag = "ZmAbsComposePageController"
    }

    /**
     * Deactivated is transient, because deactivate() moves straight on to Unloaded.
     */
    internal enum class State {
        Unprepared,
        Prepared,
        Loaded,
        Activated,
        Deactivated,
        Unloaded,
        Cleared
    }

    private var state = State.Unprepared
    private var clearPending = false

    val activationScope = MainScope()

    val clearScope = MainScope()

    //----------------- final  call area ------------
    private fun prepare() {
        // Cleared counts as unprepared, so a cleared controller is prepared again on its next load
        // or activate.
        if (state == State.Unprepared || state == State.Cleared) {
            onPrepare()
            state = State.Prepared
        }
    }

    private fun load() {
        prepare()

        // From Unloaded the controller reloads without being prepared again.
        if (state == State.Prepared || state == State.Unloaded) {
            onLoad()
            state = State.Loaded
        }
    }

    private fun activate() {
        prepare()
        load()

        // Calling this again while Activated has no effect.
        if (state == State.Loaded) {
            onActivate()
            state = State.Activated
        }
    }

    private fun deactivate() {
        // A page that was loaded for preload but never activated still receives onDeactivate here.
        if (state == State.Loaded || state == State.Activated) {
            onDeactivate()
            activationScope.coroutineContext.cancelChildren()
            state = State.Deactivated

            // Every deactivation also unloads. A clear requested while the page was active runs
            // here, after the unload.
            unload()
            if (clearPending) {
                clear()
                clearPending = false
            }
        }
    }

    private fun unload() {
        if (state == State.Loaded || state == State.Deactivated) {
            onUnload()
            state = State.Unloaded
        }
    }

    private fun clear() {
        unload()
        // From Loaded, the unload above leads into clearing. From Unprepared, Prepared or Cleared,
        // nothing happens.
        if (state == State.Unloaded) {
            onClear()
            clearScope.coroutineContext.cancelChildren()
            state = State.Cleared
        }
    }

    abstract fun getContext(): Context

//----------------- lifecycle method area ------------

    /**
     * Lifecycle method, the process that called off when this page is about to present on UI screen
     */
    open fun onPrepare() {
        log("onPrepare")
    }

    /**
     * Lifecycle method, the process that called off when the UI screen is about to remove this page.
     */
    open fun onUnload() {
        log("onUnload")
    }

    /**
     * Lifecycle method, the process that called off when the UI screen start to show on UI screen
     */
    open fun onActivate() {
        log("onActivate")
    }

    /**
     * Lifecycle method, the process that called off when this page is about to leave the UI screen.
     */
    open fun onDeactivate() {
        log("onDeactivate")
    }

    /**
     * Lifecycle method, the process that called off when this page is loaded.
     */
    open fun onLoad() {
        log("onLoad")
    }

    open fun onClear() {
        log("onClear")
    }

//----------------- extra call back method area ------------

    fun activatePage() {
        activate()
    }

    fun ensureLoaded() {
        load()
    }

    fun deactivatePage() {
        deactivate()
    }

    fun clearPage() {
        // Only Activated defers the clear. From any other state, clear runs at once.
        if (state == State.Activated) {
            // while still active, clearing is deferred until the page is deactivated
            clearPending = true
        } else {
            clear()
        }
    }

//-------------------- inner tool ---------------------

    private fun log(message: String) {
        ZappLog.log(
            logTag,
            buildString {
                append("(")
                append(this@ZmAbsComposePageController::class.java.simpleName)
                append(")")
                append("->")
                append(message)
            })
    }
}
