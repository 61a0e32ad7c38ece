package de.melretix.pushmessaging.security

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.cert.CertificateException

interface PublicKeyVerify {

    /**
     * Verify a signature with this instances public key
     *
     * @param signature Signature to verify
     * @param data The signed data that will be verified
     * @return True if the signature is valid for the provided bytes, false otherwise
     * @throws CertificateException If the public key is not available or of the wrong type
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        SignatureException::class,
        CertificateException::class
    )
    /**
     * Callers must handle both a false result and the declared exceptions, because a failed check
     * can take either form.
     */
    fun verifySignature(
        signature: ByteArray,
        data: ByteArray,
    ): Boolean
}
