/*
 * Wraps a lambda as a LiveData Observer and passes each changed value to it unchanged.
 */
package us.zoom.zapp.fragment

import androidx.lifecycle.Observer

internal class FunctionObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(t: Any?) = function(t)
}
