/*
 * Fetches the device authorizations for this app and shows the first one on the view.
 * requestAuthorization moves the work to the background executor with postToIo and checks for a
 * valid session first. It then gets a token from buildDeviceToken and sends a device-auth-list
 * request through the authentication facade. The result callback turns the first entry into a
 * TppAuthorization. The view receives nothing when the session is invalid, the token is empty, or
 * the returned list is null or empty, and it is also skipped when no view is attached at that
 * moment.
 */
package de.melretix.tpp.presenter

import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.crypto.Signer
import de.melretix.core.deviceregistry.token.DeviceTokenGenerator
import de.melretix.core.deviceregistry.token.model.DeviceTokenType
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.service.AuthenticationFacade
import de.melretix.module.tpp.model.business.request.GetDeviceAuthListRequestBm
import de.melretix.tpp.contract.TppAuthorizationContract
import java.util.concurrent.Executor

internal class TppAuthorizationPresenter(
    private val configuration: Configuration,
    private val authenticationFacade: AuthenticationFacade,
    private val secureLoginKeyStoreService: KeystoreServices,
    private val deviceSecret: DeviceSecret,
    private val rsaSigner: Signer,
    private val tokenGenerator: DeviceTokenGenerator,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<TppAuthorizationContract.View>(backgroundExecutor, viewExecutor),
    TppAuthorizationContract.Presenter {


    override fun requestAuthorization() {
        postToIo {
            // Without a valid session no token is built and no request is sent, so the view never
            // hears back from this call.
            if (authenticationFacade.haveValidSession()) {
                val token = buildDeviceToken()
                // An empty token means the private key or the device secret was unavailable, and
                // in that case the request is skipped without any message to the view.
                if (token.isNotEmpty()) {
                    val request = GetDeviceAuthListRequestBm(configuration.appIdentifier, token)
                    authenticationFacade.getDeviceAuthorizations(
                        request,
                        RequestCallbackHandler(
                            resultCallback = { result ->
                                val deviceAuths = result?.deviceAuths
                                if (deviceAuths.isNullOrEmpty().not()) {
                                    // Only the first authorization is used, and any further
                                    // entries in the list are ignored.
                                    val deviceAuth = deviceAuths?.firstOrNull()
                                    val authFlowName = deviceAuth?.authFlow?.name
                                    // The metadata is searched by exact key, so a missing entry or
                                    // missing metadata leaves the field null. For example,
                                    // metadata holding only consentIdExternal gives
                                    // authorisationId = null.
                                    val authorisationId =
                                        deviceAuth?.authFlowMetadata?.firstOrNull { entry -> entry.key == "authorisationId" }?.value
                                    val consentIdExternal =
                                        deviceAuth?.authFlowMetadata?.firstOrNull { entry -> entry.key == "consentIdExternal" }?.value
                                    val deviceAuthRequestId = deviceAuth?.deviceAuthRequestId

                                    val authorization = TppAuthorization(
                                        deviceAuthRequestId,
                                        authFlowName,
                                        authorisationId,
                                        consentIdExternal
                                    )
                                    // The view is read when the callback runs, so if it has been
                                    // detached by then, the result is dropped.
                                    view?.showAuthorization(authorization)
                                }
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds a NON_ENCRYPTED device token through tokenGenerator from the encrypted app instance
     * id, the keystore private key and rsaSigner. If either input is unavailable it returns an
     * empty string, which requestAuthorization treats as a reason to stop.
     */
    private fun buildDeviceToken(): String {
        val deviceSecret = deviceSecret.getEncryptedAppInstanceId()
        val privateKey = secureLoginKeyStoreService.getPrivateKey()
        // A blank secret, whether empty or only whitespace, counts as missing just as a null
        // private key does.
        return if (privateKey != null && deviceSecret.isNotBlank()) {
            tokenGenerator.generate(
                deviceSecret,
                DeviceTokenType.NON_ENCRYPTED,
                privateKey,
                rsaSigner
            )
        } else {
            ""
        }
    }
}
