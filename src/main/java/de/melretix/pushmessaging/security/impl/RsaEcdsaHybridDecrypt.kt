package de.melretix.pushmessaging.security.impl

import android.util.Base64
import de.melretix.core.crypto.Decrypter
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBGsonHelper
import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.security.CipherPayload
import de.melretix.pushmessaging.security.PublicKeyVerify
import java.lang.System.arraycopy
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.Key
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

/**
 * Hybrid Decrypter that uses RSA, AES and ECDSA
 *
 * @param senderVerifier Used to verify the payload was signed by a certain party
 */
class RsaEcdsaHybridDecrypt(
    private val senderVerifier: PublicKeyVerify
) : Decrypter {

    /**
     * The signature is checked before parsing or decrypting, so unverified bytes never reach the
     * JSON mapper or the RSA cipher. The mapper throws IllegalArgumentException, not
     * GeneralSecurityException, when the signed data is empty.
     */
    @Throws(GeneralSecurityException::class)
    override fun decrypt(
        cipherText: ByteArray,
        privateKey: PrivateKey
    ): ByteArray {
        // verify response signature
        var payload = verifySignedPayload(cipherText)

        // attempt to deserialize into expected format
        val stripperPayload = CipherPayloadMapper().transform(payload)

        // decrypt fields
        // STEP: decrypt AES key and iv
        val symmetricKeyCipherText = stripperPayload?.symmetricKeyCipherText
            ?: throw GeneralSecurityException("Invalid symmetric key cipher")
        // The RSA plaintext must be exactly 48 bytes: a 32-byte AES key followed by a 16-byte IV.
        // Both extract calls reject any other size.
        val symmetricKeyPlainText: ByteArray = decryptSymmetricKey(symmetricKeyCipherText, privateKey)
        val symmetricKey: ByteArray = extractAesKey(symmetricKeyPlainText)
        val iv: ByteArray = extractIv(symmetricKeyPlainText)

        // STEP: final content decryption
        val payloadCipherText = stripperPayload?.payloadCipherText
            ?: throw GeneralSecurityException("Invalid notification payload cipher")
        // payload now holds the plaintext instead of the verified signed data. A wrong key or IV,
        // or a cipher text of the wrong length, makes doFinal throw, typically BadPaddingException
        // or IllegalBlockSizeException.
        payload = decryptPayload(payloadCipherText, symmetricKey, iv)

        return payload
    }

    /**
     * Expected format after Base64 decoding: 4 bytes holding the signature length n, n bytes that
     * represent the signature, and the remaining bytes that represent the signed data.
     * The signature is checked with the sender verifier.
     *
     * @param signedPayload {@link ByteArray} Byte Array that represent the signature and signed data
     * @return {@link ByteArray} Byte Array that represent the verified signed data
     * @throws GeneralSecurityException
     */
    @Throws(GeneralSecurityException::class)
    private fun verifySignedPayload(signedPayload: ByteArray): ByteArray {
        // decode to plain
        val decodedPayload =
            Base64.decode(signedPayload, Base64.NO_WRAP)

        // length field: first 4 bytes (will be used to verify the payload)
        if (decodedPayload.size < 4) {
            throw GeneralSecurityException("Invalid signed payload")
        }

        // helper structure
        val bb = ByteBuffer.allocate(4)
        bb.put(decodedPayload, 0, 4)
        bb.flip()
        // ByteBuffer defaults to big-endian, so the prefix bytes 00 00 00 40 give a signature
        // length of 64.
        val signatureLength = bb.int

        // check length sanity
        if (signatureLength < 0 || signatureLength > (decodedPayload.size - 4)) {
            // A zero length is accepted and passes an empty signature to the verifier.
            throw GeneralSecurityException("invalid signature length")
        }

        // extract signature
        val signature = ByteArray(signatureLength)
        arraycopy(decodedPayload, 4, signature, 0, signature.size)

        // extract signed data
        val signedData = ByteArray(decodedPayload.size - signature.size - 4)
        // The signed data is everything after the signature. For example, 100 decoded bytes with a
        // length of 64 leave 32 data bytes starting at offset 68.
        arraycopy(
            decodedPayload,
            4 + signature.size,
            signedData,
            0,
            signedData.size
        )

        // verify
        if (!senderVerifier.verifySignature(signature, signedData)) {
            throw GeneralSecurityException("Sender verification failed")
        }
        return signedData
    }

    @Throws(GeneralSecurityException::class)
    private fun extractAesKey(symmetricKeyPlain: ByteArray): ByteArray {
        // data should be the AES key(32 bytes) and iv (16 bytes)
        if (symmetricKeyPlain.size != 48) {
            throw GeneralSecurityException("Invalid Symmetric Key Cipher Text")
        }

        // extract AES key from pos [0;31]
        val aesKey = ByteArray(32)
        arraycopy(symmetricKeyPlain, 0, aesKey, 0, aesKey.size)
        return aesKey
    }

    @Throws(GeneralSecurityException::class)
    private fun extractIv(symmetricKeyPlain: ByteArray): ByteArray {
        // data should be the AES key(32 bytes) and iv (16 bytes)
        if (symmetricKeyPlain.size != 48) {
            throw GeneralSecurityException("Invalid Symmetric Key Cipher Text")
        }

        // extract iv from pos [32;47]
        val iv = ByteArray(16)
        arraycopy(symmetricKeyPlain, 32, iv, 0, iv.size)
        return iv
    }

    /**
     * Decrypt symmetric key using the private RSA key.
     *
     * @param symmetricKeyCipher Cipher text of the symmetric key
     * @param privateKey         Private key used as the key for the symmetric key cipher
     * @return Decrypted symmetric key, not yet validated
     * @throws GeneralSecurityException In case of any crypto env related errors
     */
    @Throws(GeneralSecurityException::class)
    private fun decryptSymmetricKey(
        symmetricKeyCipher: String,
        privateKey: PrivateKey?
    ): ByteArray {
        // decode symmetric key
        val stripperDecodedSymmetricKeyCipherText = Base64.decode(
            symmetricKeyCipher,
            Base64.NO_WRAP
        )

        // decrypt the encoded symmetric key using the RSA key
        val rsaOaepSpec = OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA1,
            PSource.PSpecified.DEFAULT
        )
        val rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        // The digest is SHA-256 but MGF1 uses SHA-1, so the sender must encrypt with exactly these
        // OAEP parameters or doFinal fails.
        rsaCipher.init(Cipher.DECRYPT_MODE, privateKey, rsaOaepSpec)
        // data should be the AES key (32 bytes) and iv (16 bytes)
        return rsaCipher.doFinal(stripperDecodedSymmetricKeyCipherText)
    }

    /**
     * Decrypt payload using the symmetric key
     *
     * @param payloadCipherText String payload cipher text
     * @param symmetricKeyPlain ByteArray symmetric key
     * @param ivPlain           ByteArray Initialization vector
     * @return Plain payload as byte array
     * @throws GeneralSecurityException If any crypto env related errors occur
     */
    @Throws(GeneralSecurityException::class)
    private fun decryptPayload(
        payloadCipherText: String,
        symmetricKeyPlain: ByteArray,
        ivPlain: ByteArray
    ): ByteArray {
        // decode payload
        val stripperDecodedPayloadCipherTextBytes = Base64.decode(
            payloadCipherText,
            Base64.NO_WRAP
        )

        // prepare parameters for cipher object:
        // AES key
        val aesKey: Key = SecretKeySpec(symmetricKeyPlain, "AES")

        // iv
        val aesIVParam = IvParameterSpec(ivPlain)

        // holder
        val aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

        // initialize in decryption mode
        aesCipher.init(
            Cipher.DECRYPT_MODE,
            aesKey,
            aesIVParam
        )

        // decrypt
        val payloadPlainTextByteArray = aesCipher.doFinal(stripperDecodedPayloadCipherTextBytes)

        // Only the plaintext length is logged here, not its content.
        CCLogger.infoWithClass(
            this::class.java,
            "decryptPayloadCipherText",
            "Decrypted payload Cipher Text, length: ${payloadPlainTextByteArray.size}"
        )
        return payloadPlainTextByteArray
    }

    private class CipherPayloadMapper : Transform<ByteArray, CipherPayload?> {
        override fun transform(bytes: ByteArray?): CipherPayload? {
            // Null or empty input throws instead of returning null. A null result from the JSON
            // helper is turned into GeneralSecurityException by decrypt.
            return if (bytes == null || bytes.isEmpty()) {
                throw IllegalArgumentException("Invalid Cipher Payload")
            } else {
                val content = String(bytes, StandardCharsets.UTF_8)
                // The bytes are decoded as UTF-8 and must be JSON with the keys "1" and "2".
                CBGsonHelper.fromString(content, CipherPayload::class.java)
            }
        }
    }

    companion object
}
