/*
 * Supplies the view with a device UUID for the TPP flow, reusing a stored one while it is present
 * and unexpired and otherwise fetching a new one from the backend. startProcess shows the activity
 * indicator on the main executor and runs checkDeviceUuid on the background executor. Every path
 * ends by hiding the indicator and calling one view callback: onUuidReceived, onCancel or
 * showFailure. The UUID and its expiry are kept as two string entries in securePreferences, which
 * saveDeviceUuid writes together and clearStoredDeviceUuid removes together. A new UUID is
 * requested with a token that the keystore private key signs over the encrypted app instance id.
 */
package de.melretix.tpp.uuid

import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.crypto.Signer
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.deviceregistry.token.DeviceTokenGenerator
import de.melretix.core.deviceregistry.token.model.DeviceTokenType
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.banking.facade.DeviceUuidFacade
import de.melretix.module.banking.model.business.request.GenerateDeviceUuidRequestBm
import de.melretix.tpp.uuid.model.TppDeviceUuid
import java.security.PrivateKey
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.Executor

internal class TppDeviceUuidPresenter(
    private val deviceUuidFacade: DeviceUuidFacade,
    private val secureLoginRegistry: DeviceRegistry,
    private val secureLoginKeyStoreService: KeystoreServices,
    private val deviceSecret: DeviceSecret,
    private val rsaSigner: Signer,
    private val tokenGenerator: DeviceTokenGenerator,
    private val securePreferences: PreferenceStorage,
    bgExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<TppDeviceUuidContract.View>(bgExecutor, uiExecutor),
    TppDeviceUuidContract.Presenter {

    companion object {

        private val charset = Charsets.UTF_8

        /**
         * Keys for the two halves of a stored TppDeviceUuid; both entries must be non-blank for
         * the stored value to be reused.
         */
        private const val PREF_TPP_DEVICE_UUID = "PREF_TPP_DEVICE_UUID"
        private const val PREF_TPP_DEVICE_UUID_EXPIRY = "PREF_TPP_DEVICE_UUID_EXPIRY"
    }

    private fun saveDeviceUuid(tppDeviceUuid: TppDeviceUuid) {
        securePreferences.putString(
            PREF_TPP_DEVICE_UUID,
            tppDeviceUuid.deviceUuid
        )
        securePreferences.putString(
            PREF_TPP_DEVICE_UUID_EXPIRY,
            tppDeviceUuid.expiryDate
        )
    }

    private fun clearStoredDeviceUuid() {
        securePreferences.remove(PREF_TPP_DEVICE_UUID)
        securePreferences.remove(PREF_TPP_DEVICE_UUID_EXPIRY)
    }

    private fun createSignedToken(
        deviceUuid: String,
        deviceKey: PrivateKey
    ): String {
        return tokenGenerator.generate(
            deviceUuid,
            DeviceTokenType.NON_ENCRYPTED,
            deviceKey,
            rsaSigner
        )
    }

    /**
     * Builds the JSON-shaped text from TppDeviceUuid.toString on the calling thread, then hides
     * the indicator and hands that text to the view on the main executor.
     */
    private fun deliverDeviceUuid(deviceUuid: TppDeviceUuid) {
        val uuidString = deviceUuid.toString()
        postToMain {
            view?.setActivityIndicator(false)
            view?.onUuidReceived(uuidString)
        }
    }

    private fun checkDeviceUuid() {
        // Without device registration any stored UUID is discarded and the view is cancelled
        // rather than shown a failure.
        if (secureLoginRegistry.isRegistered()) {
            val storedUuid = readStoredDeviceUuid()
            if (isStoredUuidValid(storedUuid)) {
                deliverDeviceUuid(storedUuid)
            } else {
                // Refreshing goes back through the background executor because it reads the
                // keystore and calls the facade.
                postToIo {
                    requestNewDeviceUuid()
                }
            }
        } else {
            clearStoredDeviceUuid()
            showNotRegistered()
        }
    }

    private fun readStoredDeviceUuid(): TppDeviceUuid {
        return TppDeviceUuid(
            securePreferences.getString(PREF_TPP_DEVICE_UUID),
            securePreferences.getString(PREF_TPP_DEVICE_UUID_EXPIRY)
        )
    }

    // Removes the colon of the time zone offset before parsing; unparsable values count as expired
    private fun isExpired(timestamp: String): Boolean {
        // Example: a trailing offset of +01:00 becomes +0100, which the Z pattern accepts. Inputs
        // shorter than three characters throw in deleteCharAt and land in the catch as expired. A
        // timestamp equal to the current device time is not after it, so it still counts as valid.
        return try {
            val currentTime = Calendar.getInstance().time
            val ts = StringBuilder(timestamp)
                .deleteCharAt(timestamp.length - 3)
                .toString()
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            currentTime.after(df.parse(ts))
        } catch (exc: Exception) {
            true
        }
    }

    private fun isStoredUuidValid(storedUuid: TppDeviceUuid): Boolean {
        return when {
            // The blank checks run first, so isExpired is never handed an empty string.
            storedUuid.deviceUuid.isBlank() -> false
            storedUuid.expiryDate.isBlank() -> false
            else -> !isExpired(storedUuid.expiryDate)
        }
    }

    private fun showNotRegistered() {
        postToMain {
            view?.setActivityIndicator(false)
            view?.onCancel()
        }
    }

    private fun showGenerationFailed() {
        postToMain {
            view?.setActivityIndicator(false)
            view?.showFailure()
        }
    }

    private fun requestNewDeviceUuid() {
        // Clearing first means a failed or cancelled request leaves no stale UUID for the next
        // check to reuse.
        clearStoredDeviceUuid()
        val secret = deviceSecret.getEncryptedAppInstanceId()
        val privateKey = secureLoginKeyStoreService.getPrivateKey()
        // A missing private key or blank instance id is reported like an unregistered device,
        // through onCancel.
        if (privateKey == null || secret.isBlank()) {
            showNotRegistered()
        } else {
            val signedToken = createSignedToken(secret, privateKey)
            val requestBm = GenerateDeviceUuidRequestBm(signedToken)
            deviceUuidFacade.generateDeviceUuid(
                requestBm,
                RequestCallbackHandler(
                    resultCallback = { response ->
                        if (response != null && response.deviceUuid.isNotBlank()) {
                            val tppDeviceUuid = TppDeviceUuid(
                                deviceUuid = response.deviceUuid,
                                expiryDate = response.expiryDate
                            )
                            saveDeviceUuid(tppDeviceUuid)
                            deliverDeviceUuid(tppDeviceUuid)
                        } else {
                            showGenerationFailed()
                        }
                    },
                    errorCallback = {
                        showGenerationFailed()
                    }
                )
            )
        }
    }

    /**
     * Entry point called by the view; the indicator update is posted before the background check
     * is queued.
     */
    override fun startProcess() {
        postToMain {
            view?.setActivityIndicator(true)
        }
        postToIo {
            checkDeviceUuid()
        }
    }

}
