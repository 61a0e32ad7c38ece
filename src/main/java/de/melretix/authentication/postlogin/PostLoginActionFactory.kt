/*
 * Builds each post-login action, taking its dependencies from app-wide factories, AppConfiguration
 * and the shared background executor. Every method calls a constructor, so each call yields a new
 * action. PostLoginActionHandler calls these methods in its fixed order. It passes itself as
 * listener to the three methods that take a PostLoginListener, and those are the actions that can
 * report completion to it. createWemoTokenFetchAction is the only method that can return null.
 */
package de.melretix.authentication.postlogin

import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.authentication.postlogin.actions.AnalyzesPreferencesAction
import de.melretix.authentication.postlogin.actions.FcmTokenChangeAction
import de.melretix.authentication.postlogin.actions.GetDeviceAuthorizationsAction
import de.melretix.authentication.postlogin.actions.GtcConsentsAction
import de.melretix.authentication.postlogin.actions.NeoTestingEligibilityAction
import de.melretix.authentication.postlogin.actions.PushNotificationRegistrationAction
import de.melretix.authentication.postlogin.actions.WemoTokenFetchAction
import de.melretix.cbauthenticationui.HandlerFactory
import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.cbauthenticationui.PostLoginListener
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.deviceregistry.token.NonEncryptedTokenGenerator
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.coreui.utils.AppExecutors
import de.melretix.factory.ServiceFactory
import de.melretix.module.analyzes.factory.SecurityAnalyzesServicesFactory
import de.melretix.neoactivation.factory.NeoActivationServiceFactory
import de.melretix.pushmessaging.factory.PushMessagingServicesFactory

/**
 * Holds no fields, so its methods can be called in any order and any number of times.
 */
internal object PostLoginActionFactory {
    /**
     * Takes no listener, so this action is not built to call back into the handler's onComplete.
     */
    fun createAnalyzesPreferencesAction(): PostLoginAction = AnalyzesPreferencesAction(
        AppConfiguration,
        SecurityAnalyzesServicesFactory.getSecurityAnalyzesServices(),
        AppExecutors.backgroundExecutor
    )

    /**
     * Needs no dependencies; the handler queues it only when push registration exists and a
     * temporary FCM token is stored.
     */
    fun createFcmTokenChangeAction(): PostLoginAction = FcmTokenChangeAction()

    /**
     * Its listener lets the handler count this action's completion. It combines the authentication
     * facade, device secret, an RSA signer and a non-encrypting token generator with a keystore
     * service.
     */
    fun createGetDeviceAuthorizationsAction(completionListener: PostLoginListener):
            PostLoginAction {

        // A new keystore service for the SECURE_LOGIN purpose, built from the context held by
        // ApplicationContextHolder.
        val keyStoreServices = CryptoFactory.createKeystoreServices(
            KeystoreServices.Purpose.SECURE_LOGIN,
            ApplicationContextHolder.context
        )

        return GetDeviceAuthorizationsAction(
            completionListener = completionListener,
            postLoginHandler = HandlerFactory.postLoginHandler,
            configuration = AppConfiguration,
            authenticationFacade =
            AuthenticationServiceFactory.getAuthenticationFacade(),
            secureLoginKeyStoreService = keyStoreServices,
            deviceSecret = CoreServiceFactory.getDeviceSecret(),
            rsaSigner = CryptoFactory.createSigner(),
            tokenGenerator = NonEncryptedTokenGenerator(),
            backgroundExecutor = AppExecutors.backgroundExecutor
        )
    }

    /**
     * Only passes the listener through; no other dependencies are wired here.
     */
    fun createGtcConsentsAction(completionListener: PostLoginListener): PostLoginAction =
        GtcConsentsAction(completionListener)

    fun createNeoTestingEligibilityAction(): PostLoginAction {
        // The services are obtained before the teaser helper.
        val neoActivationServices = NeoActivationServiceFactory.service
        // Arguments go in as teaser helper, activation services, configuration, although the
        // services were fetched first.
        return NeoTestingEligibilityAction(
            ServiceFactory.getNeoActivationTeaserHelper(),
            neoActivationServices,
            AppConfiguration
        )
    }

    fun createPushNotificationRegistrationAction(completionListener: PostLoginListener):
            PostLoginAction {
        // Local names for the two factory objects; as Kotlin objects they are the same singletons,
        // so calls behave as if made directly.
        val coreServiceFactory = CoreServiceFactory
        val pushMessagingServiceFactory = PushMessagingServicesFactory
        // Mixes push messaging services with the device registry from ServiceFactory and the core
        // preference storage; the listener lets the handler count this action.
        return PushNotificationRegistrationAction(
            completionListener = completionListener,
            configuration = AppConfiguration,
            deviceSecret = coreServiceFactory.getDeviceSecret(),
            authenticationFacade =
            AuthenticationServiceFactory.getAuthenticationFacade(),
            pushNotificationFacade = pushMessagingServiceFactory.getPushNotificationFacade(),
            pushNotificationDeviceRegistry = ServiceFactory.getDeviceRegistry(),
            preferenceStorage = coreServiceFactory.getPreferenceStorage(),
            subscriptionsManagement = pushMessagingServiceFactory.getSubscriptionManagement(),
            backgroundExecutor = AppExecutors.backgroundExecutor
        )
    }

    /**
     * Returns null when getRestSessionManager() returns null, and the handler then leaves the
     * action out.
     */
    fun createWemoTokenFetchAction(): PostLoginAction? {
        // let wraps only a non-null manager, so callers get either a fully built action or null.
        return AuthenticationServiceFactory.getRestSessionManager()?.let {
            WemoTokenFetchAction(
                it,
                AppExecutors.backgroundExecutor
            )
        }
    }
}
