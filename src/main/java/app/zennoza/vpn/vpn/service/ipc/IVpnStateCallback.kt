/*
 * Carries service-to-client status pushes through a single method. Stub reads a presence flag and
 * an optional VpnStatusParcel and passes the result to onStatus. asInterface returns the
 * in-process implementation when the binder has one, and otherwise wraps the binder in
 * VpnStateCallbackProxy.
 */
package app.zennoza.vpn.vpn.service.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException

/**
 * Service-to-client state notifications. The [Stub] writes no reply for [onStatus] (oneway).
 */
interface IVpnStateCallback : IInterface {

    @Throws(RemoteException::class)
    fun onStatus(status: VpnStatusParcel?)

    abstract class Stub : Binder(), IVpnStateCallback {

        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        @Throws(RemoteException::class)
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                INTERFACE_TRANSACTION -> {
                    reply?.writeString(DESCRIPTOR)
                    return true
                }
                TRANSACTION_ON_STATUS -> {
                    data.enforceInterface(DESCRIPTOR)
                    // Flag 0 means no payload, and onStatus receives null.
                    val p = if (data.readInt() != 0) VpnStatusParcel.CREATOR.createFromParcel(data) else null
                    // No writeNoException is written here, so the reply stays empty.
                    onStatus(p)
                    return true
                }
            }
            return super.onTransact(code, data, reply, flags)
        }

        companion object {
            fun asInterface(binder: IBinder?): IVpnStateCallback? {
                if (binder == null) return null
                return (binder.queryLocalInterface(DESCRIPTOR) as? IVpnStateCallback)
                    ?: VpnStateCallbackProxy(binder)
            }
        }
    }

    companion object {
        const val DESCRIPTOR = "app.zennoza.vpn.vpn.service.ipc.IVpnStateCallback"
        /**
         * The only call code, the first user transaction. Caller and Stub must agree on it.
         */
        const val TRANSACTION_ON_STATUS = IBinder.FIRST_CALL_TRANSACTION + 0
    }
}
