package app.zennoza.vpn.vpn.service.ipc

import android.os.Parcel

/** Writes to an android [Parcel] via its int/long/String methods. */
class ParcelWriter(private val parcel: Parcel) : FlatWriter {
    override fun writeInt(value: Int) = parcel.writeInt(value)
    override fun writeLong(value: Long) = parcel.writeLong(value)
    /**
     * Null strings are written as they are, which is why FlatCodec can send optional codes and
     * messages as null.
     */
    override fun writeString(value: String?) = parcel.writeString(value)
}
