/*
 * Runs handshake requests through HandshakeService and reacts to the answer in two ways.
 * requestHandshake applies a response to CBConfigHelper, stores its hash in the retry-count slot
 * and reports success and the display message to the caller. It then runs the registered listeners
 * and subscribes to emergency mode on success. startHandshake only compares a fresh response's
 * hash with that stored value and tells its callback whether it differs, so its result depends on
 * requestHandshake having stored a hash before.
 */
package de.melretix.core.handshake.interactor

import android.content.Context

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.handshake.api.EmergencyModeInteractor
import de.melretix.core.handshake.api.HandshakeInteractor
import de.melretix.core.handshake.model.business.AppStartupEventBm
import de.melretix.core.handshake.model.business.response.HandshakeResponseBm
import de.melretix.core.handshake.model.service.response.CBHandshakeErrorCode
import de.melretix.core.handshake.service.HandshakeService
import de.melretix.core.logging.CCLogger
import de.melretix.core.messaging.CCApplicationMetaData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RequestCallbackHandler

/**
 * DefaultHandshakeInteractor provides default usage of connection to handshake request.
 * It is used for version comparison of handshake responses by their hash code.
 */
internal class DefaultHandshakeInteractor constructor(
    private val context: Context,
    private val preferenceStorage: PreferenceStorage,
    private val interactor: EmergencyModeInteractor
) : HandshakeInteractor {

    private companion object {
        val tag = DefaultHandshakeInteractor::class.java.simpleName

        // Hash code of the response without config data and the server timestamp
        fun HandshakeResponseBm?.computeHashCode(): Int = this?.run {
            // A null receiver gives 0. Clearing configDataMap and dropping SERVER_TIMESTAMP on a
            // copy means two responses that differ only there hash the same, so a new server time
            // alone does not count as a change.
            val hashCodeObject = this
                .copy(configDataMap = emptyMap(), stickyData = stickyData?.minus("SERVER_TIMESTAMP"))
            hashCodeObject.hashCode()
        } ?: 0
    }

    private val handshakeService: HandshakeService = HandshakeService()
    /**
     * Runs after each non-null requestHandshake response and is handed out through startCallbacks.
     */
    private val completionListeners: ArrayList<() -> Unit> = arrayListOf()

    override fun startHandshake(onFinished: HandshakeInteractor.CompletionCallback) {
        val request = CCApplicationMetaData(context, preferenceStorage).createHandshakeRequest()
        handshakeService.requestHandshake(
            requestBm = request,
            callback = RequestCallbackHandler(
                { handshakeResponse ->
                    val newVersion = handshakeResponse.computeHashCode()
                    val cbConfigHelper = CBConfigHelper.getInstance()
                    CCLogger.debug(tag, "Received a new handshake with hashcode: ${newVersion}")
                    // Reads the hash last stored by requestHandshake; nothing in this method
                    // stores the new one, so repeated calls keep comparing against the same value.
                    val oldVersion = cbConfigHelper.getRetryCount()
                    val versionChanged = newVersion != oldVersion

                    // The callback runs before the subscribe below. A null response hashes to 0
                    // and has no error code, so it reports a change unless the stored value is 0,
                    // and it never subscribes.
                    onFinished.onCompleted(versionChanged)

                    val errorCode = handshakeResponse?.errorCode
                    // Subscribes only for a successful response whose hash matches the stored one.
                    if (errorCode == CBHandshakeErrorCode.SUCCESS && !versionChanged) {
                        interactor.subscribe()
                    }
                },
                { errorResponseBm ->
                    CCLogger.error(tag, "Error while processing handshake response ", errorResponseBm)
                    // A transport error is reported as unchanged, so this boolean alone does not
                    // tell it apart from a matching response.
                    onFinished.onCompleted(false)
                }
            )
        )
    }

    override fun requestHandshake(callback: RequestCallback<AppStartupEventBm, ErrorResponseBm>) {
        val request = CCApplicationMetaData(context, preferenceStorage).createHandshakeRequest()
        handshakeService.requestHandshake(
            requestBm = request,
            callback = RequestCallbackHandler(
                { handshakeResponse ->
                    if (handshakeResponse == null) {
                        // A null body becomes an error with a default ErrorResponseBm, and neither
                        // the config nor the stored hash is touched.
                        callback.onError(ErrorResponseBm())
                    } else {
                        val cbConfigHelper = CBConfigHelper.getInstance()

                        // Applied before the hash is stored and before the caller, the listeners
                        // or the subscribe run.
                        cbConfigHelper.applyHandshakeResponse(handshakeResponse)
                        val newVersion = handshakeResponse.computeHashCode()
                        // retryCount holds this hash; startHandshake compares new responses
                        // against it.
                        cbConfigHelper.setRetryCount(newVersion)
                        CCLogger.debug(tag, "Received a hashcode: ${cbConfigHelper.getRetryCount()}")

                        val errorCode = handshakeResponse.errorCode
                        // Success is true only for CBHandshakeErrorCode.SUCCESS; any other or null
                        // error code still goes to onResult, not onError.
                        callback.onResult(AppStartupEventBm(errorCode == CBHandshakeErrorCode.SUCCESS, handshakeResponse.displayMessage))

                        // Listeners are never removed, so each one runs again on every later
                        // requestHandshake.
                        completionListeners.forEach { listener -> listener() }
                        if (errorCode == CBHandshakeErrorCode.SUCCESS) interactor.subscribe()
                    }
                },
                { errorResponseBm ->
                    CCLogger.error(tag, "Error while processing handshake response ", errorResponseBm)
                    // Service errors are passed on as they are, and the listeners do not run.
                    callback.onError(errorResponseBm)
                }
            )
        )
    }

    // The live list, not a copy, so callers can add listeners to it.
    override val startCallbacks: ArrayList<() -> Unit>
        get() = completionListeners
}
