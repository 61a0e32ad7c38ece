/*
 * Contract for decrypting bytes with a private key, with failures surfacing as
 * GeneralSecurityException.
 */
package de.melretix.core.crypto

import java.security.GeneralSecurityException
import java.security.PrivateKey

interface Decrypter {
    @Throws(GeneralSecurityException::class)
    fun decrypt(data: ByteArray, privateKey: PrivateKey): ByteArray
}
