/*
 * Collects the device key together with a set of device facts, and can wipe and regenerate that
 * key. Each method reaches its collaborators through owner: getDeviceKeys supplies the key, its
 * cache, logger and key directory, and getIdentity supplies the install id and the Android
 * context. deviceInfo reads build properties, settings and package data, hashes identifiers with
 * Hashing.sha256Hex, and pairs the key with the resulting DeviceFacts.
 */
package app.failure

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.device.DeviceFacts
import app.logging.Logger
import app.device.DeviceKey
import app.device.Hashing
import java.io.File
import java.security.KeyStore
import java.util.Locale
import java.util.TimeZone

/**
 * Caps the characters kept from the model and manufacturer strings, so a 70-character model keeps
 * only its first 64.
 */
private const val MAX_DEVICE_ID_LENGTH = 64

// Files whose presence marks a rooted device.
private val paths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su")

internal class DeviceInfoCollector(
    private val owner: DeviceRegistrar,
) {
    // Hex SHA-256 of the current key's encoded public key, computed without collecting any other
    // facts.
    suspend fun publicKeyHash(): String {
        val publicKey = owner.getDeviceKeys().getDeviceKey().publicKeyEncoded
        return Hashing.sha256Hex(publicKey)
    }

    suspend fun deviceInfo(): Pair<DeviceKey, DeviceFacts> {
        val keys = owner.getDeviceKeys().getDeviceKey()
        val installId = owner.getIdentity().installId()
        // A failed read or a null result becomes an empty string after trimming, which then leads
        // to a null hash.
        val androidId =
            runCatching {
                Settings.Secure.getString(
                    owner.getIdentity().context.contentResolver,
                    Settings.Secure.ANDROID_ID,
                )
            }.getOrNull()
                ?.trim()
                .orEmpty()
        // The id is hashed with a fixed suffix and is never sent raw; for an id of abc, the hashed
        // text is abc:fw.
        val fingerprintHash =
            if (androidId.isEmpty()) {
                null
            } else {
                Hashing.sha256Hex(
                    ("$androidId:fw").toByteArray(Charsets.UTF_8),
                )
            }
        val model = Build.MODEL.orEmpty().take(MAX_DEVICE_ID_LENGTH)
        val manufacturer = Build.MANUFACTURER.orEmpty().take(MAX_DEVICE_ID_LENGTH)
        val sdkInt = Build.VERSION.SDK_INT
        val signatureHash = signatureHash()
        // A path that cannot be checked counts as absent.
        val rooted =
            Build.TAGS?.contains("test-keys") == true ||
                paths.any { path ->
                    runCatching { File(path).exists() }.getOrDefault(false)
                }
        val fingerprint = Build.FINGERPRINT.orEmpty()
        // The emulator substring checks use this untruncated model, not the 64-character copy
        // above.
        val buildModel = Build.MODEL.orEmpty()
        val product = Build.PRODUCT.orEmpty()
        val hardware = Build.HARDWARE.orEmpty()
        // True as soon as any one heuristic matches; the generic brand rule needs both the brand
        // and the device to start with generic.
        val isEmulator =
            fingerprint.startsWith("generic") ||
                fingerprint.startsWith("unknown") ||
                "emulator" in fingerprint ||
                "sdk_gphone" in fingerprint ||
                "google_sdk" in buildModel ||
                "Emulator" in buildModel ||
                "Android SDK built for" in buildModel ||
                "Genymotion" in Build.MANUFACTURER.orEmpty() ||
                hardware == "goldfish" ||
                hardware == "ranchu" ||
                "vbox" in hardware ||
                product.startsWith("sdk") ||
                "emulator" in product ||
                "simulator" in product ||
                product == "vbox86p" ||
                (
                    Build.BRAND.orEmpty().startsWith("generic") &&
                        Build.DEVICE.orEmpty().startsWith("generic")
                )
        // Reads the running app's debuggable flag by masking the applicationInfo flags bit field.
        val debugBuild = (owner.getIdentity().context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val localeTag = Locale.getDefault().toLanguageTag()
        val timezoneId = TimeZone.getDefault().id
        return keys to DeviceFacts(
            installId = installId,
            androidIdHash = fingerprintHash,
            model = model,
            manufacturer = manufacturer,
            sdkInt = sdkInt,
            appSig = signatureHash,
            rooted = rooted,
            emulator = isEmulator,
            debuggable = debugBuild,
            lang = localeTag,
            tz = timezoneId,
        )
    }

    // Locks on the key holder, so two resets made through this method run one after the other. It
    // clears the in-memory key, removes the keystore entry and the key file, and then returns
    // whatever getDeviceKey yields with nothing cached or stored.
    suspend fun resetDeviceKeys(): DeviceKey =
        synchronized(owner.getDeviceKeys()) {
            owner.getDeviceKeys().logger.log("FWCore", "device key reset")
            owner.getDeviceKeys().cachedKey = null
            // Keystore failures are swallowed, so a missing entry or an unavailable keystore does
            // not stop the reset; the result of the file delete is ignored too.
            runCatching {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                keyStore.deleteEntry("fw_device_rsa_v1")
            }
            File(
                owner.getDeviceKeys().files.dir,
                "device_rsa.p8",
            ).delete()
            owner.getDeviceKeys().getDeviceKey()
        }

    // Hash of the first signing certificate of this package, or null when it cannot be read.
    private fun signatureHash(): String? =
        runCatching {
            val signatures = mutableListOf<ByteArray>()
            // Android P and later expose signing data through signingInfo; older versions fall
            // back to the deprecated signatures field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info =
                    owner.getIdentity().context.packageManager.getPackageInfo(
                        owner.getIdentity().context.packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES,
                    )
                val signaturesArray =
                    info.signingInfo?.let { signingInfo ->
                        if (signingInfo.hasMultipleSigners()) {
                            signingInfo.apkContentsSigners
                        } else {
                            signingInfo.signingCertificateHistory
                        }
                    } ?: return null
                for (signature in signaturesArray) {
                    signatures += signature.toByteArray()
                }
            } else {
                @Suppress("DEPRECATION")
                val info =
                    owner.getIdentity().context.packageManager.getPackageInfo(
                        owner.getIdentity().context.packageName,
                        PackageManager.GET_SIGNATURES,
                    )
                @Suppress("DEPRECATION")
                val signaturesArray = info.signatures ?: return null
                for (signature in signaturesArray) {
                    signatures += signature.toByteArray()
                }
            }
            // Only the first collected certificate is hashed. An empty list gives null, and so
            // does any exception caught by runCatching.
            signatures.firstOrNull()?.let { signatureBytes ->
                Hashing.sha256Hex(signatureBytes)
            }
        }.getOrNull()
}
