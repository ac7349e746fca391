package app.device

import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * The device RSA key pair and where its private key is stored.
 */
class DeviceKey(
    val privateKey: PrivateKey,
    publicKey: PublicKey,
    val storage: KeyStorage,
) {
    /** X.509 (SubjectPublicKeyInfo) encoding of the public key. */
    val publicKeyEncoded: ByteArray = publicKey.encoded

    /** RSA-OAEP (SHA-1, MGF1-SHA-1) decryption with the private key. */
    fun decrypt(ek: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        // The encrypting side must use the same settings, SHA-1 for both the OAEP digest and MGF1,
        // or doFinal throws.
        cipher.init(
            Cipher.DECRYPT_MODE,
            privateKey,
            OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT),
        )
        return cipher.doFinal(ek)
    }

    /**
     * Prints only the storage kind and never any key fields.
     */
    override fun toString(): String = "DeviceKey(storage=${storage.wire})"
}
