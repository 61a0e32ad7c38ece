/*
 * Gives symmetric AES helpers. encryptAes writes a random IV in front of the ciphertext,
 * decryptAes reads those 16 bytes back, and generateAesKey produces the key bytes both expect.
 */
package de.melretix.core.crypto.impl

import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Class with crypto utils.
 */
object CryptoUtils{

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class, 
        InvalidKeyException::class, IllegalBlockSizeException::class, 
        BadPaddingException::class)
    /**
     * Accepts 16, 24 or 32 byte keys. Any other length fails in cipher.init with
     * InvalidKeyException.
     */
    fun encryptAes(plainText: String, key: ByteArray): ByteArray {
        // Note: consider using AES GCM instead, as it requires no padding, and use associated data to 
        // authenticate other params
        val keySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")

        // No IV is passed, so the provider creates a random one and every call gives different
        // output for the same input.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec)

        val plainTextBytes = plainText.toByteArray(Charset.forName("UTF8"))
        val cipherText = cipher.doFinal(plainTextBytes)
        // prepend the initialization vector
        val iv = cipher.iv

        // The result is a 16-byte IV followed by the padded ciphertext. For example, a 5-byte text
        // pads to one 16-byte block, giving 32 bytes in all.
        return iv + cipherText
    }

    @Throws(NoSuchPaddingException::class, NoSuchAlgorithmException::class, 
        InvalidAlgorithmParameterException::class, InvalidKeyException::class, 
        BadPaddingException::class, IllegalBlockSizeException::class)
    /**
     * Returns raw plaintext bytes, which the caller decodes as UTF-8 to reverse encryptAes.
     */
    fun decryptAes(encryptedText: ByteArray, key: ByteArray): ByteArray {
        // extract IV from encrypted text
        val iv = encryptedText.copyOfRange(0, 16 )
        val ivSpec = IvParameterSpec(iv)

        val cipherText = encryptedText.copyOfRange(16, encryptedText.size)
        val keySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

        // A wrong key or altered data usually surfaces here as BadPaddingException.
        return cipher.doFinal(cipherText)
    }


    @Throws(NoSuchAlgorithmException::class)
    fun generateAesKey(): ByteArray {
        val keyGenerator = KeyGenerator.getInstance("AES")
        // Produces a 256-bit key, returned as 32 raw bytes.
        keyGenerator.init(256, SecureRandom())
        val key = keyGenerator.generateKey()
        return key.encoded
    }

}
