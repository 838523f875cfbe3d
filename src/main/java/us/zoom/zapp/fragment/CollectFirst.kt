/*
 * Copies every firstFlow value into showSharePageLiveData; a null view model or flow skips
 * collection.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappAppComponent.collectFirst() {
    callBackViewModel?.run {
        firstFlow?.run {
            collect {
                callBackViewModel?.showSharePageLiveData?.value = it
            }
        }
    }
}
