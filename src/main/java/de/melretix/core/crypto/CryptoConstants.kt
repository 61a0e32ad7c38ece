/*
 * Cipher and signature algorithm names used by the RSA factory methods.
 */
package de.melretix.core.crypto

internal object CryptoConstants {

    const val RSA_CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    const val SIGN_ALGORITHM = "SHA256withRSA"
}
