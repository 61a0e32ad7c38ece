/*
 * Signs data with a private key, using a fresh Signature instance per call.
 */
package de.melretix.core.crypto.impl

import android.annotation.SuppressLint
import de.melretix.core.crypto.Signer
import java.security.PrivateKey
import java.security.Signature

@SuppressLint("GetInstance")
class RsaSigner(private val algorithm: String) : Signer {

    /**
     * The default matches the SHA-256 digest and PKCS#1 signature padding that the keystore specs
     * allow.
     */
    constructor(): this("SHA256withRSA")

    override fun sign(data: ByteArray, privateKey: PrivateKey): ByteArray {
        return computeSignature(data, privateKey)
    }

    private fun computeSignature(data: ByteArray, key: PrivateKey): ByteArray {
        val signature = Signature.getInstance(algorithm)
        signature.initSign(key)
        signature.update(data)
        return signature.sign()
    }

    companion object
}
