/*
 * Encrypts a string with a public key using the cipher transformation chosen at construction.
 */
package de.melretix.core.crypto.impl

import de.melretix.core.crypto.Encrypter
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class RsaEncrypter(private val transformation: String) : Encrypter {

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class)
    override fun encrypt(plainText: String, publicKey: PublicKey): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // The text is encoded as UTF-8. RSA encrypts one block, so for a 2048-bit key with PKCS#1
        // padding, input over 256 − 11 = 245 bytes throws IllegalBlockSizeException.
        return cipher.doFinal(plainText.toByteArray())
    }
}
