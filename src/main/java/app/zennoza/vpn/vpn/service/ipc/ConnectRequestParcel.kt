package app.zennoza.vpn.vpn.service.ipc

import android.os.Parcel
import android.os.Parcelable
import model.ConnectRequest

/**
 * Parcelable wrapper for a [ConnectRequest]. A presence flag is written first; the request itself
 * is written field by field with [FlatCodec.writeRequest] through a [ParcelWriter].
 */
class ConnectRequestParcel(val request: ConnectRequest?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag of 0 or 1 comes first so the reader knows whether a request follows; the
        // creator reads it back before anything else.
        if (request == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            FlatCodec.writeRequest(request, ParcelWriter(dest))
        }
    }

    override fun toString(): String = "ConnectRequestParcel($request)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConnectRequestParcel> {
            override fun createFromParcel(source: Parcel): ConnectRequestParcel {
                // Any nonzero flag counts as present; a request that fails to decode still yields
                // a wrapper holding null.
                val present = source.readInt() != 0
                return ConnectRequestParcel(
                    if (present) FlatCodec.readRequest(ParcelReader(source)) else null
                )
            }

            override fun newArray(size: Int): Array<ConnectRequestParcel?> = arrayOfNulls(size)
        }
    }
}
