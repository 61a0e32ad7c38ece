/*
 * Checks ECDSA signatures against a public key looked up by alias in the key store.
 * verifySignature reloads the key through loadPublicKey on every call. loadPublicKey throws
 * CertificateException when the key is missing or its algorithm is not EC. The signature engine is
 * then fed the data and checks the given signature bytes.
 */
package de.melretix.pushmessaging.security.impl

import de.melretix.core.crypto.impl.KeyStoreUtils
import de.melretix.pushmessaging.security.PublicKeyVerify
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.cert.CertificateException

/**
 * Response verifier that uses a public EC key from the key store and checks ECDSA signatures
 *
 */
class EcdsaPublicKeyVerify : PublicKeyVerify {

    @Throws(CertificateException::class)
    private fun loadPublicKey(): PublicKey {
        // load key from KeyStore
        val publicKey: PublicKey = KeyStoreUtils.getPublicKey("de.melretix.security.keys.cnsserververify")
            ?: throw CertificateException("Public key for server verification not available!")
        // The comparison ignores case, so "ec" or "Ec" are accepted too.
        if (!"EC".equals(publicKey.algorithm, ignoreCase = true)) {
            throw CertificateException("Invalid public key type, expected EC, provided " + publicKey.algorithm)
        }
        return publicKey
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        SignatureException::class,
        CertificateException::class
    )
    override fun verifySignature(
        signature: ByteArray,
        data: ByteArray,
    ): Boolean {
        // load key
        val publicKey: PublicKey = loadPublicKey()

        // verify signature
        val ecdsaSig: Signature = Signature.getInstance("ECDSA")
        ecdsaSig.initVerify(publicKey)
        ecdsaSig.update(data)
        // Returns false for a well-formed signature that does not match; malformed signature bytes
        // can raise SignatureException instead.
        return ecdsaSig.verify(signature)
    }

    companion object
}
