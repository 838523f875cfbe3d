// Stand-in for the meeting SDK's listener marker interface and listener list.
package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

interface IListener

class ListenerList {
    private val listeners = CopyOnWriteArrayList<IListener>()

    val all: List<IListener>
        get() = listeners.toList()

    fun add(listener: IListener) {
        listeners.addIfAbsent(listener)
    }

    fun remove(listener: IListener) {
        listeners.remove(listener)
    }
}
