/*
 * Sends a pending FCM token to the backend once the user has logged in, and promotes it to the
 * stored token only if the backend confirms the change. `execute` logs and then hands
 * `syncFcmToken` to the background executor. `syncFcmToken` reads the temporary token from
 * preference storage and builds a modify-device-binding request through
 * `buildModifyDeviceBindingRequest`. It then passes two listeners to the authentication facade.
 * Only a response whose `success` is true moves the token from `TEMPORARY_FCM_TOKEN` to
 * `FCM_TOKEN`. Every other outcome is only logged.
 */
package de.melretix.authentication.postlogin.actions

import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.utils.AppExecutors
import de.melretix.factory.ServiceFactory
import de.melretix.module.devicebinding.model.business.request.ModifyDeviceBindingRequestBm
import de.melretix.module.devicebinding.model.business.response.ModifyDeviceBindingResponseBm

class FcmTokenChangeAction : PostLoginAction {

    private val preferenceStorage: PreferenceStorage =
        CoreServiceFactory.getPreferenceStorage()
    private val authenticationFacade = AuthenticationServiceFactory.getAuthenticationFacade()
    private val deviceSecret = CoreServiceFactory.getDeviceSecret()
    private val appConfiguration = AppConfiguration
    private val deviceRegistry = ServiceFactory.getDeviceRegistry()
    private val backgroundExecutor = AppExecutors.backgroundExecutor

    /**
     * Always returns false, whatever `execute` has done.
     */
    override fun isCompleted() = false

    override fun execute() {
        CCLogger.debugWithClass(null, logTag, "executing")
        // The storage reads and the network call run off the caller's thread, so `execute` returns
        // before the sync has happened.
        backgroundExecutor.execute { syncFcmToken() }
    }

    /**
     * check if there is a temporary fcm token available. If yes then it has to be send to the
     * backend to replace the old token. When backend call was successful the old token will
     * be replaced by the temporary token.
     */
    private fun syncFcmToken() {
        val temporaryFcmToken = preferenceStorage.getString("TEMPORARY_FCM_TOKEN")
        // Nothing is sent when the device is unregistered or the temporary token is empty or
        // whitespace only.
        if (!deviceRegistry.isRegistered() || temporaryFcmToken.isBlank()) {
            return
        }
        val requestListener: (ModifyDeviceBindingResponseBm?) -> Unit = { responseBm ->
            if (responseBm?.success == true) {
                CCLogger.debugWithClass(
                    null,
                    logTag,
                    "fcm token modification on service successful"
                )
                // The closure captured `temporaryFcmToken`, so the token saved here is exactly the
                // one sent in the request.
                preferenceStorage.putString("FCM_TOKEN", temporaryFcmToken)
                preferenceStorage.remove("TEMPORARY_FCM_TOKEN")
            } else {
                CCLogger.debugWithClass(null, logTag, "fcm token modification on service failed")
            }
        }
        // Transport or service errors are only logged, so the temporary token stays stored under
        // `TEMPORARY_FCM_TOKEN`.
        val requestErrorListener: (ErrorResponseBm?) -> Unit = { requestException ->
            CCLogger.errorWithClass(
                null,
                logTag,
                "fcm token modification on service failed",
                requestException?.errorCause
            )
        }
        authenticationFacade.modifyDeviceRegistry(
            requestBm = buildModifyDeviceBindingRequest(fcmToken = temporaryFcmToken),
            callback = RequestCallbackHandler(requestListener, requestErrorListener)
        )
    }

    /** builds the request to send the changed fcm token to the backend */
    private fun buildModifyDeviceBindingRequest(
        fcmToken: String
    ): ModifyDeviceBindingRequestBm {
        // The app identifier and business line come from `AppConfiguration`, and the device UUID
        // comes from the device secret.
        return ModifyDeviceBindingRequestBm(
            appIdentifier = appConfiguration.appIdentifier,
            businessLine = appConfiguration.businessLine,
            deviceUuid = deviceSecret.getDeviceUuid(),
            fcmToken = fcmToken
        )
    }

    companion object {
        private val logTag: String = FcmTokenChangeAction::class.java.simpleName
    }
}
