/*
 * Sends status updates to a remote IVpnStateCallback binder as one-way transactions. The call
 * doesn't block, and the caller never learns of remote failures.
 */
package app.zennoza.vpn.vpn.service.ipc

import android.os.IBinder
import android.os.Parcel

class VpnStateCallbackProxy(private val remote: IBinder) : IVpnStateCallback {

    override fun asBinder(): IBinder = remote

    /** oneway: apelul nu asteapta raspuns. */
    override fun onStatus(status: VpnStatusParcel?) {
        val data = Parcel.obtain()
        try {
            data.writeInterfaceToken(IVpnStateCallback.DESCRIPTOR)
            // Same 0/1 null marker as the service proxy.
            if (status == null) {
                data.writeInt(0)
            } else {
                data.writeInt(1); status.writeToParcel(data, 0)
            }
            // No reply parcel is used with FLAG_ONEWAY, so only data is recycled.
            remote.transact(TRANSACTION_ON_STATUS, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }

    private companion object {
        const val TRANSACTION_ON_STATUS = IBinder.FIRST_CALL_TRANSACTION
    }
}
