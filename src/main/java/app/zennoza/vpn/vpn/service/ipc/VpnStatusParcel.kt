/*
 * Parcelable wrapper for VpnStatus whose wire format is handled entirely by FlatCodec through
 * ParcelWriter and ParcelReader. writeToParcel and CREATOR must stay symmetric, or a status read
 * on the other side of the binder is misdecoded.
 */
package app.zennoza.vpn.vpn.service.ipc

import android.os.Parcel
import android.os.Parcelable
import model.VpnStatus

class VpnStatusParcel(val status: VpnStatus) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        FlatCodec.writeStatus(status, ParcelWriter(dest))
    }

    /**
     * Only the state key and sessionId are shown, not traffic or engine.
     */
    override fun toString(): String =
        "VpnStatusParcel(state=${status.state.key}, sessionId=${status.sessionId})"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VpnStatusParcel> = object : Parcelable.Creator<VpnStatusParcel> {
            override fun createFromParcel(source: Parcel): VpnStatusParcel = VpnStatusParcel(FlatCodec.readStatus(ParcelReader(source)))
            override fun newArray(size: Int): Array<VpnStatusParcel?> = arrayOfNulls(size)
        }
        /**
         * This is a shared instance wrapping VpnStatus.Idle.
         */
        val Idle = VpnStatusParcel(VpnStatus.Idle)
    }
}
