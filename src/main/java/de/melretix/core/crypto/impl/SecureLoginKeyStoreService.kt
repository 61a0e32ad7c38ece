/*
 * Guards one keystore key pair with a device-lock check. When the device is not secured, the
 * accessors delete the key and return null or throw NoScreenLockException.
 */
package de.melretix.core.crypto.impl

import android.content.Context
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.crypto.NoScreenLockException
import de.melretix.core.utilities.IntegrityUtils
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey

open class SecureLoginKeyStoreService(
        private val context: Context,
        private val keyAlias: String
) : KeystoreServices {

    override fun getPublicKey(): PublicKey? {
        // When the check fails the key is deleted before returning null, so a later read also
        // finds nothing.
        if(IntegrityUtils.isDeviceSecured(context)) {
            return KeyStoreUtils.getPublicKey(keyAlias)
        }else{
            KeyStoreUtils.deleteKey(keyAlias)
        }

        return null
    }

    override fun deleteKey() {
        KeyStoreUtils.deleteKey(keyAlias)
    }

    override fun getKeyPair(): KeyPair? {
        return if(IntegrityUtils.isDeviceSecured(context)) {
            // Passes no spec, so KeyStoreUtils uses its default sign/verify spec.
            KeyStoreUtils.generateKeyPair(keyAlias, context)
        }else
            null
    }

    override fun getPrivateKey(): PrivateKey? {
        if(IntegrityUtils.isDeviceSecured(context)){
            return KeyStoreUtils.getPrivateKey(keyAlias)
        }else{
            KeyStoreUtils.deleteKey(keyAlias)
        }
        return null
    }

    override fun isKeyAvailable(): Boolean {
        if(!IntegrityUtils.isDeviceSecured(context)){
            KeyStoreUtils.deleteKey(keyAlias)
            // The key is removed before the exception is thrown, so the caller cannot fall back to
            // the old entry.
            throw NoScreenLockException()
        }
        return KeyStoreUtils.isKeyEntry(keyAlias)
    }

}
