/*
 * Supplies one device RSA decryption key by trying, in order, a PKCS#8 key file in the app
 * directory, an existing Android Keystore entry under a fixed alias, a newly generated Keystore
 * key (StrongBox first when the device reports the feature, then default hardware), and last a
 * software key written to that file. getDeviceKey is synchronized and caches the first result, so
 * later calls return the same object. A newly generated Keystore key must pass an OAEP
 * encrypt-then-decrypt round trip. If generation fails or throws, the alias entry is deleted
 * before the next option runs. resolveStorage reports where the chosen private key actually lives.
 */
package app.device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import app.logging.Logger
import compat.markStrongBox
import storage.AppFiles
import java.io.File
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.interfaces.RSAPrivateCrtKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.RSAPublicKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Loads, creates and self-tests the device RSA key.
 *
 * [context]: used for the StrongBox feature check.
 */
class DeviceKeyStore(
    private val context: Context,
    internal val files: AppFiles,
    internal val logger: Logger,
) {

    @Volatile
    internal var cachedKey: DeviceKey? = null

    /**
     * Returns the device key, loading or creating it on first use.
     */
    @Synchronized
    fun getDeviceKey(): DeviceKey = cachedKey ?: loadOrCreateKey().also { cachedKey = it }

    /**
     * A failure in any earlier option is logged and the next one is tried; only the final software
     * generation and file write can throw out to the caller.
     */
    private fun loadOrCreateKey(): DeviceKey {
        // A previously-generated software key (file-backed fallback) wins if present.
        val storage = File(files.dir, "device_rsa.p8")
        // The file is checked first, so once a software key exists it is reused on every later
        // load, even when the Keystore would work.
        softwareKeyIfPresent(storage)?.let { return it }

        // Then an existing Keystore key, then a newly generated one (StrongBox
        // first on capable devices, then TEE); a software key only when the
        // Keystore is unusable.
        val hardware = runCatching { AndroidKeystore.loadOrCreate() }
            .onFailure { logger.warn("FWCore", "keystore load failed: ${it.javaClass.simpleName}") }
            .getOrNull()
        // Null means no certificate or no private key is stored under the alias; an exception
        // there has already been logged.
        if (hardware != null) return hardware

        // StrongBox needs API 28 (P) and the platform feature flag; without both, only the
        // non-StrongBox attempt runs.
        val canStrongBox = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
        if (canStrongBox) {
            generateDeviceKey(strongBox = true)?.let { return it }
        }
        // Both attempts use the same alias; a failed StrongBox attempt has already deleted its
        // entry before this one starts.
        generateDeviceKey(strongBox = false)?.let { return it }

        logger.warn("FWCore", "AndroidKeyStore unusable, using software RSA key")
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        // Stores the key's PKCS#8 encoding so softwareKeyIfPresent can rebuild it on a later
        // start.
        storage.writeBytes(pair.private.encoded)
        return DeviceKey(pair.private, pair.public, KeyStorage.SOFTWARE)
    }

    /**
     * A missing file returns null silently, while an unreadable or non-CRT key is logged and also
     * returns null, so the Keystore path runs instead.
     */
    private fun softwareKeyIfPresent(file: File): DeviceKey? {
        if (!file.isFile) return null
        return runCatching {
            val key = KeyFactory.getInstance("RSA")
                .generatePrivate(PKCS8EncodedKeySpec(file.readBytes())) as RSAPrivateCrtKey
            // The public key is rebuilt from the private key's modulus and public exponent, which
            // is why the CRT form is required and no public-key file is kept.
            val pub = KeyFactory.getInstance("RSA").generatePublic(
                RSAPublicKeySpec(key.modulus, key.publicExponent),
            )
            DeviceKey(key, pub, KeyStorage.SOFTWARE)
        }.onFailure {
            logger.warn("FWCore", "software key unreadable: ${it.javaClass.simpleName}")
        }.getOrNull()
    }

    /**
     * The public key is re-parsed from its X.509 bytes and uses the same OAEP SHA-1 parameters as
     * DeviceKey.decrypt. A 2048-bit key takes at most 256 − 2·20 − 2 = 214 bytes, so the 32-byte
     * probe fits. Any exception counts as a failure.
     */
    private fun selfTest(k: DeviceKey): Boolean = runCatching {
        val probe = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val pub = KeyFactory.getInstance("RSA").generatePublic(
            X509EncodedKeySpec(k.publicKeyEncoded),
        )
        val enc = Cipher.getInstance("RSA/ECB/OAEPPadding").run {
            init(
                Cipher.ENCRYPT_MODE,
                pub,
                OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT),
            )
            doFinal(probe)
        }
        Arrays.equals(k.decrypt(enc), probe)
    }.onFailure {
        logger.warn("FWCore", "self-test error: ${it.javaClass.simpleName}")
    }.getOrDefault(false)

    companion object {
        // Reads KeyInfo through the Keystore's KeyFactory; any error maps to SOFTWARE.
        private fun resolveStorage(key: PrivateKey): KeyStorage = runCatching {
            val info = KeyFactory.getInstance(key.algorithm, "AndroidKeyStore")
                .getKeySpec(key, KeyInfo::class.java)
            // securityLevel exists only from API 31 (S). Earlier releases only say whether the key
            // is in secure hardware, so StrongBox is reported there as TEE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                when (info.securityLevel) {
                    KeyProperties.SECURITY_LEVEL_STRONGBOX -> KeyStorage.STRONGBOX
                    KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT,
                    KeyProperties.SECURITY_LEVEL_UNKNOWN_SECURE -> KeyStorage.TEE
                    KeyProperties.SECURITY_LEVEL_SOFTWARE -> KeyStorage.SOFTWARE
                    else -> KeyStorage.SOFTWARE
                }
            } else {
                @Suppress("DEPRECATION")
                if (info.isInsideSecureHardware) KeyStorage.TEE else KeyStorage.SOFTWARE
            }
        }.getOrDefault(KeyStorage.SOFTWARE)
    }

    private object AndroidKeystore {
        private const val ALIAS = "fw_device_rsa_v1"

        /**
         * Only reads: returns a DeviceKey when both a certificate and a private key are stored
         * under ALIAS, otherwise null; generation happens in generateDeviceKey.
         */
        fun loadOrCreate(): DeviceKey? {
            // The AndroidKeyStore provider must be loaded with null before any lookup.
            val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            val cert = ks.getCertificate(ALIAS)
            if (cert != null) {
                val priv = (ks.getKey(ALIAS, null) as? PrivateKey) ?: return null
                return DeviceKey(priv, cert.publicKey, resolveStorage(priv))
            }
            return null
        }
    }

    /**
     * Generates the Keystore RSA key (StrongBox-backed when [strongBox] is set on
     * API 28+) and self-tests it. On failure the entry is deleted and null is
     * returned.
     */
    fun generateDeviceKey(strongBox: Boolean): DeviceKey? {
        return try {
            // The alias equals AndroidKeystore.ALIAS, so the key made here is the one found on
            // later starts. SHA-256 is allowed as well, but decrypt and selfTest use SHA-1.
            val spec = KeyGenParameterSpec.Builder(
                "fw_device_rsa_v1",
                KeyProperties.PURPOSE_DECRYPT,
            )
                .setKeySize(2048)
                .setDigests("SHA-1", "SHA-256")
                .setEncryptionPaddings("OAEPPadding")
                .setUserAuthenticationRequired(false)
                .apply { if (strongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) markStrongBox() }
                .build()
            val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
            kpg.initialize(spec)
            val pair = kpg.generateKeyPair()
            val priv = pair.private as PrivateKey
            // The level is read back from the generated key rather than taken from the strongBox
            // argument.
            val storage = resolveStorage(priv)
            val dk = DeviceKey(priv, pair.public, storage)
            // A key that cannot round-trip is deleted, which frees the alias for the next attempt
            // and keeps a broken entry from being loaded later.
            if (selfTest(dk)) {
                logger.debug("FWCore", "device key generated in ${storage.wire}")
                dk
            } else {
                logger.warn("FWCore", "device key self-test failed (strongBox=$strongBox)")
                // Errors during deletion are swallowed; the caller still receives null.
                runCatching {
                    KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                        .deleteEntry("fw_device_rsa_v1")
                }
                null
            }
        } catch (e: Exception) {
            // Keygen refused: drop any partial entry and let the caller fall back.
            logger.warn("FWCore", "keystore keygen failed (strongBox=$strongBox): ${e.javaClass.simpleName}")
            runCatching {
                KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                    .deleteEntry("fw_device_rsa_v1")
            }
            null
        }
    }
}
