package app.zennoza.vpn.vpn.service.ipc

import android.os.Parcel

/** Reads from an android [Parcel] in the order [ParcelWriter] wrote. */
class ParcelReader(private val parcel: Parcel) : FlatReader {
    override fun readInt(): Int = parcel.readInt()
    override fun readLong(): Long = parcel.readLong()
    /**
     * Null when a null string was written; each read must match the writer's field order and type,
     * since the parcel only keeps a position.
     */
    override fun readString(): String? = parcel.readString()
}
