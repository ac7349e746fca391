package app.testing

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File

/**
 * The TUN of the tests: a plain file stands for the interface that establish() opens, or nothing
 * when [refuse] is set (as Android does without consent). The address setters skip the
 * libcore-only address parsing.
 */
@Implements(VpnService.Builder::class)
class ShadowTunBuilder {
    /**
     * Robolectric injects the real builder. The setters return it so chained calls keep working.
     */
    @RealObject
    lateinit var builder: VpnService.Builder

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder

    /**
     * Each establish opens a new, empty temp file, read-write.
     */
    @Implementation
    fun establish(): ParcelFileDescriptor? =
        if (refuse) null else ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)

    companion object {
        // Companion state: it stays set for later tests in the same sandbox until set back to
        // false.
        var refuse = false
    }
}
