package de.melretix.core.crypto

import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey

/**
 * Interface to store and retrieve keys for the different [Purpose]s
 * */

interface KeystoreServices {
    fun getPublicKey(): PublicKey?
    fun deleteKey()
    fun getKeyPair(): KeyPair?
    fun getPrivateKey(): PrivateKey?
    fun isKeyAvailable(): Boolean

    /**
     * Aliases must stay stable: renaming one makes keys stored under the old alias unreachable.
     */
    enum class Purpose(val keyAlias: String) {
        SECURE_LOGIN("de.melretix.security.keys.securelogin"),
        PUSH_NOTIFICATION("de.melretix.security.keys.pushnotification"),
        AUTH_LEVEL_1("de.melretix.security.keys.authlevel1"),
        /** This key should only be accessed with a biometric prompt. */
        BIOMETRIC_LOGIN("de.melretix.security.keys.biometric"),
        /** This key should only be accessed with a biometric prompt. */
        SECURE_STORAGE("de.melretix.security.keys.storage")
    }
}
