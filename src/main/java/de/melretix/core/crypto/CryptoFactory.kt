/*
 * Picks the concrete key-store service for each purpose and builds the RSA encrypter, decrypter
 * and signer. Each gets either the purpose's key alias or an algorithm string from
 * CryptoConstants.
 */
package de.melretix.core.crypto

import android.content.Context

import de.melretix.core.crypto.impl.AuthLevel1KeyStoreService
import de.melretix.core.crypto.impl.BiometricKeyStoreService
import de.melretix.core.crypto.impl.PushNotificationKeyStoreService
import de.melretix.core.crypto.impl.RsaDecrypter
import de.melretix.core.crypto.impl.RsaEncrypter
import de.melretix.core.crypto.impl.RsaSigner
import de.melretix.core.crypto.impl.SecureLoginKeyStoreService

object CryptoFactory {

    fun createKeystoreServices(purpose: KeystoreServices.Purpose, context: Context): KeystoreServices {
        // Exhaustive over Purpose, so adding a constant fails compilation until it is mapped here.
        return when (purpose) {
            KeystoreServices.Purpose.SECURE_LOGIN -> SecureLoginKeyStoreService(context, purpose.keyAlias)
            KeystoreServices.Purpose.PUSH_NOTIFICATION -> PushNotificationKeyStoreService(context, purpose.keyAlias)
            KeystoreServices.Purpose.BIOMETRIC_LOGIN -> BiometricKeyStoreService(context, purpose.keyAlias)
            // Reuses the biometric service class from BIOMETRIC_LOGIN but passes its own alias, so
            // the two keys stay separate.
            KeystoreServices.Purpose.SECURE_STORAGE -> BiometricKeyStoreService(context, purpose.keyAlias)
            KeystoreServices.Purpose.AUTH_LEVEL_1 -> AuthLevel1KeyStoreService(context, purpose.keyAlias)
        }
    }

    fun createDecrypter(): Decrypter = RsaDecrypter(CryptoConstants.RSA_CIPHER_TRANSFORMATION)

    fun createEncrypter(): Encrypter = RsaEncrypter(CryptoConstants.RSA_CIPHER_TRANSFORMATION)

    fun createSigner(): Signer = RsaSigner(CryptoConstants.SIGN_ALGORITHM)
}
