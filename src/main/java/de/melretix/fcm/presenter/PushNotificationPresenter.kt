/*
 * Decrypts secure FCM data payloads and hands the parsed result to the attached view.
 * handlePayload only passes on category "1" payloads that carry non-blank encrypted data. The work
 * runs inside postToIo: the encrypted string is decrypted with the keystore's private key, decoded
 * as UTF-8, parsed into a DataPayload, and the result goes to the view through postToMain. The
 * view is read only at delivery time, so it must be attached before handlePayload is called, or
 * the result is dropped.
 */
package de.melretix.fcm.presenter

import de.melretix.core.crypto.Decrypter
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBGsonHelper
import de.melretix.coreui.AbstractPresenter
import de.melretix.fcm.contract.PushNotificationContract
import de.melretix.fcm.model.DataPayload
import de.melretix.fcm.model.FcmDataPayload
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executor

/** A [PushNotificationContract.PushNotificationPresenter] implementation */
class PushNotificationPresenter(
    private val cryptoServices: KeystoreServices,
    private val decrypter: Decrypter,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<PushNotificationContract.PushNotificationView>(backgroundExecutor, viewExecutor),
    PushNotificationContract.PushNotificationPresenter {

    companion object {
        private val TAG: String = PushNotificationPresenter::class.java.simpleName
    }

    private fun handleSecureNotifications(payload: FcmDataPayload) {
        // Every failure inside this block is caught below, so the caller never sees a decryption
        // or parsing error.
        postToIo {
            try {
                val isKeyAvailable = cryptoServices.isKeyAvailable()
                val privateKey = cryptoServices.getPrivateKey()
                // If the key is missing or the private key is null, the payload is dropped with no
                // log entry.
                if (isKeyAvailable && privateKey != null) {
                    // Kotlin's toByteArray encodes as UTF-8, so the encrypted field is passed on
                    // as its UTF-8 bytes, not decoded from any other encoding.
                    val decryptedPayload = decrypter.decrypt(
                        payload.getEncryptedData().toByteArray(),
                        privateKey
                    ).toString(StandardCharsets.UTF_8)

                    // fromString may yield null, which the null-safe run below turns into no view
                    // call.
                    val dataPayload =
                            CBGsonHelper.fromString(decryptedPayload, DataPayload::class.java)
                    CCLogger.debugWithClass(null, TAG, "$dataPayload")
                    dataPayload?.run {
                        postToMain {
                            // Inside run, this refers to the parsed DataPayload.
                            view?.showPayload(this)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Exceptions from key access, decryption or parsing are logged with the throwable
                // and then swallowed.
                CCLogger.errorWithClass(
                    tag = TAG,
                    log = "Exception occurred during Data Payload processing: ${ex.message}",
                    throwable = ex
                )
            }
        }
    }

    // Only category "1" payloads carrying encrypted content are decrypted
    private fun isSecurePayload(payload: FcmDataPayload) =
            payload.getCategory() == "1"
                    && payload.getEncryptedData().isNotBlank()


    /**
     * Payloads that fail the secure check are ignored entirely, with no view call and no log.
     */
    override fun handlePayload(fcmDataPayload: FcmDataPayload) {
        if (isSecurePayload(fcmDataPayload)) {
            handleSecureNotifications(fcmDataPayload)
        }
    }
}
