/*
 * Sends each thirdFlow value on to onReceivedJSCmd while collecting.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappAppComponent.collectThird() {
    callBackViewModel?.run {
        thirdFlow?.run {
            collect {
                // Null emissions are dropped, not forwarded.
                if (it != null) {
                    onReceivedJSCmd(it)
                }
            }
        }
    }
}
