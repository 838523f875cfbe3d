/*
 * Collects the title bar action flow into a TitleBarActionCollector, and returns at once when the
 * model or the flow is null.
 */
package us.zoom.zapp.fragment

suspend fun collectTitleBarViewModel(component: ZappLauncherComponent) {
    val model = component.getTitleBarViewModel() ?: return
    model.getTitleBarActionFlow()?.collect(collector = TitleBarActionCollector(component))
}
