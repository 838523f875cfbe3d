/*
 * Collects auth results into the component, or returns at once if any lookup yields null.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappLauncherComponent.collectZappAuthResults() {
    callBackViewModel()
        ?.authResultFlow()
        ?.collect(
            collector = AuthResultCollector(component = this),
        )
}
