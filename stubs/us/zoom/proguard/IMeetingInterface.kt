// Stand-in for the meeting SDK's meeting-service binder interface: the PT side sends the meeting
// messages (Bundles) through it. Stub is the service side; asInterface wraps a binder from
// bindService.
package us.zoom.proguard

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

interface IMeetingInterface : IInterface {
    fun sendMessage(message: Bundle)

    abstract class Stub : Binder(), IMeetingInterface {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code == TRANSACTION_SEND) {
                data.enforceInterface(DESCRIPTOR)
                sendMessage(data.readBundle(javaClass.classLoader) ?: Bundle())
                reply?.writeNoException()
                return true
            }
            return super.onTransact(code, data, reply, flags)
        }

        private class Proxy(private val remote: IBinder) : IMeetingInterface {
            override fun asBinder(): IBinder = remote

            override fun sendMessage(message: Bundle) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    data.writeBundle(message)
                    remote.transact(TRANSACTION_SEND, data, reply, 0)
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }
        }

        companion object {
            const val DESCRIPTOR = "us.zoom.proguard.IMeetingInterface"
            private const val TRANSACTION_SEND = IBinder.FIRST_CALL_TRANSACTION

            @JvmStatic
            fun asInterface(binder: IBinder?): IMeetingInterface? {
                if (binder == null) return null
                val local = binder.queryLocalInterface(DESCRIPTOR)
                return local as? IMeetingInterface ?: Proxy(binder)
            }
        }
    }
}
