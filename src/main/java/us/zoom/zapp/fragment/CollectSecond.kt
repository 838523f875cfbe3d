/*
 * Hands each secondFlow value to onOpenVerifiedZappPage; a null view model or flow skips
 * collection.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappAppComponent.collectSecond() {
    callBackViewModel?.run {
        secondFlow?.run {
            collect {
                onOpenVerifiedZappPage(it)
            }
        }
    }
}
