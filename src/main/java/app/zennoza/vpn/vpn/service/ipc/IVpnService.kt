/*
 * Defines the binder interface that controls the VPN service: connect, disconnect, callback
 * registration and a status query. On the service side, Stub dispatches on the transaction code.
 * For each call it checks the interface token, unmarshals the arguments, calls the abstract method
 * and writes a no-exception reply header. Unknown codes fall through to Binder's default handling.
 * The transaction codes are consecutive offsets from FIRST_CALL_TRANSACTION, so both ends must use
 * the same numbering.
 */
package app.zennoza.vpn.vpn.service.ipc

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException

/**
 * Binder contract of the VPN service. The service side implements [Stub]; remote callers get a
 * [VpnServiceProxy] from [Stub.asInterface].
 */
interface IVpnService : IInterface {

    @Throws(RemoteException::class)
    fun connect(request: ConnectRequestParcel?)

    @Throws(RemoteException::class)
    fun disconnect()

    @Throws(RemoteException::class)
    fun registerCallback(callback: IVpnStateCallback?)

    @Throws(RemoteException::class)
    fun unregisterCallback(callback: IVpnStateCallback?)

    @Throws(RemoteException::class)
    fun currentStatus(): VpnStatusParcel?

    /** Service-side binder skeleton; decodes requests and encodes replies here. */
    abstract class Stub : Binder(), IVpnService {

        init {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface on this binder
            // returns it and asInterface can skip the proxy in-process.
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        @Throws(RemoteException::class)
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                // Answers the framework's descriptor query by writing the interface name.
                INTERFACE_TRANSACTION -> {
                    reply?.writeString(DESCRIPTOR)
                    return true
                }
                TRANSACTION_CONNECT -> {
                    // Parcel.enforceInterface throws SecurityException when the caller's interface
                    // token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR)
                    // The call carries an outer presence int. ConnectRequestParcel then reads its
                    // own presence flag, so a present request is preceded by two flags.
                    val req = if (data.readInt() != 0) ConnectRequestParcel.CREATOR.createFromParcel(data) else null
                    connect(req)
                    reply?.writeNoException()
                    return true
                }
                TRANSACTION_DISCONNECT -> {
                    data.enforceInterface(DESCRIPTOR)
                    disconnect()
                    reply?.writeNoException()
                    return true
                }
                TRANSACTION_REGISTER_CALLBACK -> {
                    data.enforceInterface(DESCRIPTOR)
                    // The callback's strong binder is wrapped by IVpnStateCallback.Stub; a null
                    // binder yields a null callback.
                    registerCallback(IVpnStateCallback.Stub.asInterface(data.readStrongBinder()))
                    reply?.writeNoException()
                    return true
                }
                TRANSACTION_UNREGISTER_CALLBACK -> {
                    data.enforceInterface(DESCRIPTOR)
                    unregisterCallback(IVpnStateCallback.Stub.asInterface(data.readStrongBinder()))
                    reply?.writeNoException()
                    return true
                }
                TRANSACTION_CURRENT_STATUS -> {
                    data.enforceInterface(DESCRIPTOR)
                    val status = currentStatus()
                    reply?.writeNoException()
                    // The reply holds the exception header, then a presence int, then the status
                    // body when the int is 1.
                    if (status == null) {
                        reply?.writeInt(0)
                    } else {
                        reply?.writeInt(1)
                        status.writeToParcel(reply!!, 0)
                    }
                    return true
                }
            }
            // Codes not handled above go to Binder's default handler.
            return super.onTransact(code, data, reply, flags)
        }

        companion object {
            /** Returns the local implementation if the binder lives in this process, else a proxy. */
            fun asInterface(binder: IBinder?): IVpnService? {
                if (binder == null) return null
                // A binder from this process returns its own implementation; any other binder gets
                // wrapped in a VpnServiceProxy.
                return (binder.queryLocalInterface(DESCRIPTOR) as? IVpnService)
                    ?: VpnServiceProxy(binder)
            }
        }
    }

    companion object {
        const val DESCRIPTOR = "app.zennoza.vpn.vpn.service.ipc.IVpnService"
        const val TRANSACTION_CONNECT = IBinder.FIRST_CALL_TRANSACTION + 0
        const val TRANSACTION_DISCONNECT = IBinder.FIRST_CALL_TRANSACTION + 1
        const val TRANSACTION_REGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 2
        const val TRANSACTION_UNREGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 3
        const val TRANSACTION_CURRENT_STATUS = IBinder.FIRST_CALL_TRANSACTION + 4
    }
}
