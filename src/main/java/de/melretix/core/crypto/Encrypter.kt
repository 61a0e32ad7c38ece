/*
 * Contract for turning a string into ciphertext bytes with a public key. It declares the key,
 * algorithm, padding and block-size exceptions that a Cipher-based implementation can raise.
 */
package de.melretix.core.crypto

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

interface Encrypter {
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(text: String, publicKey: PublicKey): ByteArray
}
