/*
 * Collects the detail page flow into a DetailPageCollector, and returns at once when the model or
 * the flow is null.
 */
package us.zoom.zapp.fragment

suspend fun collectExternalViewModel(component: ZappLauncherComponent) {
    val model = component.getExternalViewModel() ?: return
    model.getDetailPageFlow()?.collect(collector = DetailPageCollector(component))
}
