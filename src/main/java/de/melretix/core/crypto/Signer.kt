/*
 * Contract for producing signature bytes over data with a private key.
 */
package de.melretix.core.crypto

import java.security.PrivateKey

interface Signer {
    fun sign(data: ByteArray, privateKey: PrivateKey): ByteArray
}
