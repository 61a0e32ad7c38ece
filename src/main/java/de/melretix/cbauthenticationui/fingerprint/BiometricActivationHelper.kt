/*
 * Manages biometric login credentials. The password is encrypted with a keystore key pair and
 * stored Base64-encoded in plain preferences, while the user name goes to the encrypted preference
 * storage. Activation checks the tracking config, the stored enabled flag, root detection and a
 * first-login flag. From these it decides whether to encrypt into the shared login credentials,
 * store the credentials, or report a root warning, and it tells the caller through one callback.
 * Reading the password reverses the path: Base64 decode, then private-key decryption. Clearing
 * deletes the key and all three stored entries.
 */
package de.melretix.cbauthenticationui.fingerprint

import android.content.Context
import android.util.Base64
import de.melretix.core.CBLoginCredentials
import de.melretix.core.CCConfigBase
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.RootDetectionHelper
import java.security.GeneralSecurityException
import java.security.PublicKey

class BiometricActivationHelper(
    private val context: Context,
    private val storage: PreferenceStorage,
    private val encryptedPreferenceStorage: PreferenceStorage
) {

    /**
     * Removing the enabled flag sends the next activateBiometric down its first branch when
     * tracking is enabled.
     */
    fun clearStoredCredentials() {
        keystoreServices.deleteKey()
        storage.remove("FINGER_TOUCH_ENABLED")
        encryptedPreferenceStorage.remove("encrypted.sec.fp.cre.un")
        storage.remove("bi.cr.pa")
    }

    /**
     * Decrypted on every read. It is null when the key is missing, nothing is stored, or
     * decryption fails.
     */
    val storedPassword: String?
        get() = retrieveCredentials()

    fun getStoredUserName(): String = encryptedPreferenceStorage.getString("encrypted.sec.fp.cre.un")

    /**
     * Declared below the methods that use it, but Kotlin runs property initializers during
     * construction, so it is set before any method call.
     */
    private var keystoreServices: KeystoreServices = CryptoFactory.createKeystoreServices(KeystoreServices.Purpose.BIOMETRIC_LOGIN, context)

    /**
     * Expects credentials that are already encrypted and Base64-encoded, as
     * storeEncryptedCredentials supplies. The user name is written as given.
     */
    fun saveCredentials(credentials: String, userName: String) {
        storage.putString("bi.cr.pa", credentials)
        encryptedPreferenceStorage.putString(
            "encrypted.sec.fp.cre.un",
            userName
        )
    }

    /**
     * Asks for the key pair only when none is available, leaving an existing pair in place.
     */
    private fun ensureKeystoreReady() {
        val keypairAvailable = keystoreServices.isKeyAvailable()
        if (!keypairAvailable) {
            keystoreServices.getKeyPair()
        }
    }

    private fun retrieveCredentials(): String? {
        val privateKey = keystoreServices.getPrivateKey()
        var decryptedCredentials: String? = null

        // Both checks must pass; otherwise the result stays null.
        if (keystoreServices.isKeyAvailable() && privateKey != null) {
            val decrypter = CryptoFactory.createDecrypter()
            val encryptedCredentials = storage.getString("bi.cr.pa")

            // An empty stored value is treated as nothing saved and yields null.
            if (encryptedCredentials.isNotEmpty()) {
                try {
                    val decoded = Base64.decode(encryptedCredentials, Base64.DEFAULT)
                    val decrypted = decrypter.decrypt(decoded, privateKey)
                    decryptedCredentials = String(decrypted, Charsets.UTF_8)
                } catch (e: GeneralSecurityException) {
                    CCLogger.warnWithClass(null, "", "retrieveCredentials()", e)
                }
            }
        }

        return decryptedCredentials
    }

    fun activateBiometric(password: String, userName: String, callback: BiometricActivationCallback?) {

        // Set only when the root warning is shown. It suppresses the skipped callback so that the
        // caller gets a single callback.
        var rootDeviceCallBackTriggered = false

        // The first branch covers tracking enabled with biometric not yet enabled. The else branch
        // covers tracking off or biometric already enabled, where fresh credentials are
        // re-encrypted and saved only if the flag is true.
        if (CCConfigBase.isTrackingEnabled &&
            !storage.getBoolean(
                "FINGER_TOUCH_ENABLED",
                false
            )
        ) {
            if (!RootDetectionHelper.isRooted()) {
                ensureKeystoreReady()
                // The encrypted form goes to the shared login credentials, not to storage. It is
                // null if encryption fails.
                CBLoginCredentials.password = encryptCredentials(password)
                // Defaults to true, so the first run flips it and reports first login instead of
                // skipped. Later runs fall through to onActivationSkipped.
                if (storage.getBoolean("is_login_first_time", true)) {
                    storage.putBoolean("is_login_first_time", false)
                    callback?.onFirstLoginCompleted()
                    return
                }
            } else {
                // Warns only while the popup key is absent. Once it is present, rooted devices
                // just get onActivationSkipped.
                if (!storage.contains("rooted.device.popup")) {
                    callback?.onRootDeviceDetected()
                    rootDeviceCallBackTriggered = true
                }
            }
        } else {
            // Example: with tracking off and the flag true, credentials are stored and then
            // onActivationSkipped fires.
            if (storage.getBoolean("FINGER_TOUCH_ENABLED", false)) {
                storeEncryptedCredentials(password, userName)
            }
        }

        if (!rootDeviceCallBackTriggered) {
            callback?.onActivationSkipped()
        }
    }

    private fun encryptCredentials(password: String): String? {
        val keypairAvailable = keystoreServices.isKeyAvailable()
        // Same check as ensureKeystoreReady, so encryption also works when called without it, as
        // from storeEncryptedCredentials.
        if (!keypairAvailable) keystoreServices.getKeyPair()

        val publicKey: PublicKey? = keystoreServices.getPublicKey()

        // Both halves of the pair must exist, though only the public key does the encrypting. Any
        // exception gives null.
        return if (keystoreServices.getPrivateKey() != null && publicKey != null) {
            val encrypter = CryptoFactory.createEncrypter()
            try {
                val encrypted = encrypter.encrypt(password, publicKey)
                // Base64.DEFAULT output may contain line breaks, which the DEFAULT decode in
                // retrieveCredentials accepts.
                Base64.encodeToString(encrypted, Base64.DEFAULT)
            } catch (e1: Exception) {
                CCLogger.warnWithClass(
                    null,
                    logTag,
                    "Exception in encryptCredentials() method",
                    e1
                )
                null
            }
        } else {
            null
        }
    }

    private fun storeEncryptedCredentials(password: String, userName: String) {
        // Nothing is saved when encryption fails, so the earlier stored values remain.
        encryptCredentials(password)?.let { encryptedPassword ->
            saveCredentials(encryptedPassword, userName)
        }
    }

    /**
     * When a callback is given, each activateBiometric call invokes at most one of these methods.
     */
    interface BiometricActivationCallback {
        fun onRootDeviceDetected()

        fun onFirstLoginCompleted()

        fun onActivationSkipped()
    }

    companion object {
        private val logTag = BiometricActivationHelper::class.java.simpleName
    }
}
