/*
 * Client-side Binder proxy that turns each IVpnService call into a synchronous transaction on the
 * remote binder. Every call obtains data and reply parcels, writes the interface token and then
 * the arguments, transacts with flags 0, rethrows any remote exception, and recycles both parcels
 * in finally. The receiving stub must use the same codes and argument order.
 */
package app.zennoza.vpn.vpn.service.ipc

import android.os.IBinder
import android.os.Parcel

/** Binder proxy: thin ferry si AIDL layer; contractul flat e in FlatCodec. */
class VpnServiceProxy(private val remote: IBinder) : IVpnService {

    override fun asBinder(): IBinder = remote

    override fun connect(request: ConnectRequestParcel?) = transactVoid(TRANSACTION_CONNECT) {
        // A null request is sent as a lone 0; otherwise a 1 precedes the parcel body, so the
        // receiver must read the int first.
        if (request == null) {
            writeInt(0)
        } else {
            writeInt(1); request.writeToParcel(this, 0)
        }
    }

    override fun disconnect() = transactVoid(TRANSACTION_DISCONNECT) {}

    /**
     * A null callback is written as a null binder.
     */
    override fun registerCallback(callback: IVpnStateCallback?) =
        transactVoid(TRANSACTION_REGISTER_CALLBACK) { writeStrongBinder(callback?.asBinder()) }

    override fun unregisterCallback(callback: IVpnStateCallback?) =
        transactVoid(TRANSACTION_UNREGISTER_CALLBACK) { writeStrongBinder(callback?.asBinder()) }

    override fun currentStatus(): VpnStatusParcel? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        return try {
            data.writeInterfaceToken(IVpnService.DESCRIPTOR)
            remote.transact(TRANSACTION_CURRENT_STATUS, data, reply, 0)
            reply.readException()
            // A nonzero flag means a status body follows and is decoded through CREATOR; 0 yields
            // null.
            if (reply.readInt() != 0) VpnStatusParcel.CREATOR.createFromParcel(reply) else null
        } finally {
            reply.recycle(); data.recycle()
        }
    }

    /**
     * Inline with a Parcel receiver, so the block writes straight into data after the token.
     */
    private inline fun transactVoid(code: Int, block: Parcel.() -> Unit) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(IVpnService.DESCRIPTOR)
            data.block()
            remote.transact(code, data, reply, 0)
            // This throws if the remote side wrote an exception, before the caller returns.
            reply.readException()
        } finally {
            reply.recycle(); data.recycle()
        }
    }

    /**
     * The codes run consecutively from FIRST_CALL_TRANSACTION; reordering them breaks
     * compatibility with the stub.
     */
    private companion object {
        const val TRANSACTION_CONNECT = IBinder.FIRST_CALL_TRANSACTION
        const val TRANSACTION_DISCONNECT = IBinder.FIRST_CALL_TRANSACTION + 1
        const val TRANSACTION_REGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 2
        const val TRANSACTION_UNREGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 3
        const val TRANSACTION_CURRENT_STATUS = IBinder.FIRST_CALL_TRANSACTION + 4
    }
}
