/*
 * Asks the backend for authorizations waiting on this device after login and reports the result to
 * the completion listener. `execute` runs `fetchDeviceAuthorizations` on the background executor.
 * That method first builds a signed device token through `buildDeviceToken`, then requests the
 * device authorization list. An empty or failed response ends with a plain `onComplete`. A
 * non-empty response goes through `processDeviceAuthorizations`, which copies the first
 * authorization's data into the post-login handler's parameters before signalling
 * `TPP_AUTHORIZATION_AVAILABLE`. Each path through `fetchDeviceAuthorizations` and its listeners
 * ends in one `onComplete` call.
 */
package de.melretix.authentication.postlogin.actions

import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.cbauthenticationui.PostLoginCallback
import de.melretix.cbauthenticationui.PostLoginHandler
import de.melretix.cbauthenticationui.PostLoginListener
import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.crypto.Signer
import de.melretix.core.deviceregistry.token.DeviceTokenGenerator
import de.melretix.core.deviceregistry.token.model.DeviceTokenType
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.service.AuthenticationFacade
import de.melretix.module.tpp.model.business.request.GetDeviceAuthListRequestBm
import de.melretix.module.tpp.model.business.response.GetDeviceAuthListResponseBm
import java.util.concurrent.Executor

internal class GetDeviceAuthorizationsAction(
    private val completionListener: PostLoginListener,
    private val postLoginHandler: PostLoginHandler?,
    private val configuration: Configuration,
    private val authenticationFacade: AuthenticationFacade,
    private val secureLoginKeyStoreService: KeystoreServices,
    private val deviceSecret: DeviceSecret,
    private val rsaSigner: Signer,
    private val tokenGenerator: DeviceTokenGenerator,
    private val backgroundExecutor: Executor
) : PostLoginAction {

    /**
     * Always returns true.
     */
    override fun isCompleted(): Boolean = true

    override fun execute() {
        CCLogger.debugWithClass(null, logTag, "executing")
        backgroundExecutor.execute { fetchDeviceAuthorizations() }
    }

    // call backend to get the device auths
    private fun fetchDeviceAuthorizations() {
        val deviceToken = buildDeviceToken()
        // An empty string is the marker `buildDeviceToken` returns when the private key is missing
        // or the UUID is blank.
        if (deviceToken.isEmpty()) {
            CCLogger.errorWithClass(null, logTag, "getDeviceAuthorizations deviceUuid is null")
            // Completion is still reported, so the listener learns this action is finished even
            // though no request was sent.
            completionListener.onComplete(this)
            return
        }
        // The customer number field is filled from `configuration.appIdentifier`.
        val getDeviceAuthorizationsRequestBm = GetDeviceAuthListRequestBm(
            customerNumber = configuration.appIdentifier,
            deviceToken = deviceToken
        )
        // A null response, a null list and an empty list all take the else branch.
        val requestListener: (GetDeviceAuthListResponseBm?) -> Unit = { deviceAuthListResponseBm ->
            if (!deviceAuthListResponseBm?.deviceAuths.isNullOrEmpty()) {
                processDeviceAuthorizations(
                    authListResponseBm = deviceAuthListResponseBm
                )
            } else {
                CCLogger.debugWithClass(
                    null,
                    logTag,
                    "getDeviceAuthorizations service " +
                        "successful empty"
                )
                completionListener.onComplete(this@GetDeviceAuthorizationsAction)
            }
        }
        val requestErrorListener: (ErrorResponseBm?) -> Unit = { requestException ->
            CCLogger.errorWithClass(
                null,
                logTag,
                "getDeviceAuthorizations service failed",
                requestException?.errorCause
            )
            completionListener.onComplete(this@GetDeviceAuthorizationsAction)
        }
        authenticationFacade.getDeviceAuthorizations(
            requestBm = getDeviceAuthorizationsRequestBm,
            callback = RequestCallbackHandler(requestListener, requestErrorListener)
        )
    }

    private fun buildDeviceToken(): String {
        val deviceUuid = deviceSecret.getDeviceUuid()
        val privateKey = secureLoginKeyStoreService.getPrivateKey()
        // Both inputs are required; a UUID made only of whitespace counts as blank.
        return if (privateKey != null && deviceUuid.isNotBlank()) {
            // The token is generated with the non-encrypted token type and is signed with the
            // injected RSA signer.
            tokenGenerator.generate(
                deviceUuid,
                DeviceTokenType.NON_ENCRYPTED, privateKey, rsaSigner
            )
        } else {
            ""
        }
    }

    // map the first device authorization to the parameters of the post login handler
    private fun processDeviceAuthorizations(
        authListResponseBm: GetDeviceAuthListResponseBm?
    ) {
        // Only the first authorization is used, and any further entries are ignored.
        val deviceAuthBm = authListResponseBm?.deviceAuths?.firstOrNull()
        val params: HashMap<String, Any?> = HashMap()
        // Keys are always put into the map, even when their value is null.
        params["CONSENT_TYPE"] = deviceAuthBm?.authFlow?.name
        params["DEVICE_AUTH_REQUEST_ID"] = deviceAuthBm?.deviceAuthRequestId
        // Metadata is matched by exact key. For example, metadata holding only the entry
        // `consentIdExternal`="X" gives `EXTERNAL_CONSENT_ID` "X" and `AUTHORIZATION_ID` null.
        params["EXTERNAL_CONSENT_ID"] =
            deviceAuthBm?.authFlowMetadata?.firstOrNull { it.key == "consentIdExternal" }?.value
        params["AUTHORIZATION_ID"] =
            deviceAuthBm?.authFlowMetadata?.firstOrNull { it.key == "authorisationId" }?.value
        CCLogger.debugWithClass(
            null,
            logTag,
            "getDeviceAuthorizations service " + "successful populated"
        )
        // The parameters are set before `onComplete`, so the handler already holds them when the
        // callback is signalled. If the handler is null, the parameters are dropped but the
        // callback is still sent.
        postLoginHandler?.setParameters(params)
        completionListener.onComplete(
            this@GetDeviceAuthorizationsAction,
            PostLoginCallback.TPP_AUTHORIZATION_AVAILABLE
        )
    }

    companion object {
        private val logTag: String = GetDeviceAuthorizationsAction::class.java.simpleName
    }
}
