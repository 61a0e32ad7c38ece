/*
 * Decrypts with a private key using the cipher transformation given at construction.
 */
package de.melretix.core.crypto.impl

import de.melretix.core.crypto.Decrypter
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class RsaDecrypter(private val transformation: String) : Decrypter {
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class,
        IllegalBlockSizeException::class, NoSuchPaddingException::class)
    /**
     * A new Cipher is made per call. The transformation must match the one used to encrypt and a
     * padding the key allows.
     */
    override fun decrypt(cipherText: ByteArray, privateKey: PrivateKey): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return cipher.doFinal(cipherText)
    }
}
