/*
 * Hands out the app's shared services from a single process-wide object. Most services are built
 * lazily on first use and then reused, while the device registry, the Google Pay facade and the
 * user document download service are built anew on each call. The private PDF getters feed
 * `getFileDownloadService`, which maps a download type to the matching service. The NPS services
 * take the privacy consent services through `getPrivacyConsentServices`, so touching NPS first
 * also builds the consent interactor. `appContext` is read when the object is first initialized,
 * so `ApplicationContextHolder` must hold a context before any member is used.
 */
package de.melretix.factory

import android.content.Context
import androidx.fragment.app.FragmentActivity
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.MockFunction
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.deviceregistry.token.NonEncryptedTokenGenerator
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.isMockFunctionEnabled
import de.melretix.core.network.NetworkHelper
import de.melretix.core.pdfdownload.FileDownloadService
import de.melretix.core.pdfdownload.FileDownloadType
import de.melretix.core.pdfdownload.PdfDownloadService
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.utilities.DeviceSecret
import de.melretix.gpay.presenter.cards.provision.GooglePayFacadeImpl
import de.melretix.gpay.presenter.cards.provision.mock.MockGooglePayFacadeImpl
import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.accounts.onlinearchive.service.DocumentDownloadService
import de.melretix.module.analyzes.service.SecuritiesDesknotePdfService
import de.melretix.module.cards.service.GooglePayFacade
import de.melretix.module.digitalexp.securechat.service.diffusion.ChatConversationPdfService
import de.melretix.neoactivation.teaser.DefaultNeoActivationTeaserHelper
import de.melretix.nps.MedalliaNpsServices
import de.melretix.nps.NpsServices
import de.melretix.privacyconsent.interactor.PrivacyConsentInteractor
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import de.melretix.privacyconsent.presenter.PrivacyConsentDeviceRegistry
import de.melretix.privacyconsent.service.ConsentNetworkServices
import de.melretix.settings.presenter.notifications.PushNotificationDeviceRegistry
import de.melretix.tracking.CCTrackingAdapter

/**
 * Factory to create services as soon as the demand arises.
 */
object ServiceFactory {

    /**
     * Read once, when the object is first initialized, and never refreshed afterwards.
     */
    private val appContext: Context = ApplicationContextHolder.context
    /**
     * Kotlin's default `lazy` is synchronized, so concurrent first calls still yield a single
     * instance.
     */
    private val pdfDownloadServiceImpl by lazy { PdfDownloadService() }
    private val chatConversationPdfService: FileDownloadService by lazy { ChatConversationPdfService() }
    private val securitiesDesknotePdfServiceImpl by lazy {
        SecuritiesDesknotePdfService(NetworkHelper)
    }
    private val privacyConsentServices by lazy {
        // The interactor and its device registry each get their own `KeystoreServices` instance
        // for `AUTH_LEVEL_1`, and both read the same preference storages from
        // `CoreServiceFactory`.
        PrivacyConsentInteractor(
            featureToggleConfig = AppFeatureConfiguration,
            preferenceStorage = CoreServiceFactory.getPreferenceStorage(),
            keystoreServices = CryptoFactory.createKeystoreServices(
                KeystoreServices.Purpose.AUTH_LEVEL_1,
                ApplicationContextHolder.context
            ),
            deviceRegistry = PrivacyConsentDeviceRegistry(
                configuration = AppConfiguration,
                deviceSecret = CoreServiceFactory.getDeviceSecret(),
                keystoreServices = CryptoFactory.createKeystoreServices(
                    KeystoreServices.Purpose.AUTH_LEVEL_1,
                    appContext
                ),
                authenticationFacade = AuthenticationServiceFactory.getAuthenticationFacade(),
                preferenceStorage = CoreServiceFactory.getPreferenceStorage(),
                encryptedPreferenceStorage = CoreServiceFactory.getSecuredPreferenceStorage()
            ),
            consentNetworking = ConsentNetworkServices(),
            tokenGenerator = NonEncryptedTokenGenerator(),
            trackingHelper = CCTrackingAdapter.omnitureTracking
        )
    }
    /**
     * Goes through the public getter, so the first NPS access also initializes
     * `privacyConsentServices` if nothing has built it yet.
     */
    private val npsServices by lazy {
        MedalliaNpsServices(
            AppConfiguration,
            AppFeatureConfiguration,
            getPrivacyConsentServices()
        )
    }
    private val neoActivationTeaserHelperImpl by lazy {
        DefaultNeoActivationTeaserHelper()
    }

    @JvmStatic
    fun getAppContext(): Context {
        return appContext
    }

    private fun getChatConversationService(): FileDownloadService {
        return chatConversationPdfService
    }

    @JvmStatic
    fun getNeoActivationTeaserHelper(): DefaultNeoActivationTeaserHelper {
        return neoActivationTeaserHelperImpl
    }

    @JvmStatic
    fun getNpsServices(): NpsServices {
        return npsServices
    }

    private fun getPdfDownloadService(): PdfDownloadService {
        return pdfDownloadServiceImpl
    }

    @JvmStatic
    fun getPrivacyConsentServices(): PrivacyConsentServices {
        return privacyConsentServices
    }

    private fun getSecuritiesDesknotePdfService(): SecuritiesDesknotePdfService {
        return securitiesDesknotePdfServiceImpl
    }

    /**
     * Builds a new registry on every call, so the keystore choice below is made again each time.
     */
    private fun createDeviceRegistry(): DeviceRegistry {
        val pushNotificationTokenCrypto =
            CryptoFactory.createKeystoreServices(KeystoreServices.Purpose.AUTH_LEVEL_1, appContext)
        // Reuses an existing `AUTH_LEVEL_1` key when one is present. Without such a key, a
        // keystore for the `PUSH_NOTIFICATION` purpose is used instead.
        val cryptoServices = if (pushNotificationTokenCrypto.isKeyAvailable()) {
            pushNotificationTokenCrypto
        } else {
            CryptoFactory.createKeystoreServices(
                KeystoreServices.Purpose.PUSH_NOTIFICATION,
                appContext
            )
        }
        val deviceSecret: DeviceSecret = CoreServiceFactory.getDeviceSecret()
        val pushNotificationService = PushNotificationDeviceRegistry(
            AppConfiguration,
            deviceSecret,
            cryptoServices,
            AuthenticationServiceFactory.getAuthenticationFacade(),
            CoreServiceFactory.getPreferenceStorage(),
            CoreServiceFactory.getSecuredPreferenceStorage()
        )
        return pushNotificationService
    }

    /**
     * Checks the mock toggle on every call and returns a new facade bound to the given activity,
     * so it should not be kept beyond that activity's lifetime.
     */
    fun createGooglePayFacade(activity: FragmentActivity): GooglePayFacade =
        if (MockFunction.GOOGLE_PLAY_SERVICES.isMockFunctionEnabled()) {
            MockGooglePayFacadeImpl(activity)
        } else {
            GooglePayFacadeImpl(activity)
        }

    /**
     * The `when` has no `else` branch, so every `FileDownloadType` value needs its own branch
     * here. Null is returned only for `USER_DOCUMENT_DOWNLOAD` when no documents API is available.
     */
    fun getFileDownloadService(downloadType: FileDownloadType): FileDownloadService? =
        when (downloadType) {
            FileDownloadType.URL_DOWNLOAD -> {
                getPdfDownloadService()
            }

            FileDownloadType.SECURITY_ANALYZES_REQUEST_DOWNLOAD -> {
                getSecuritiesDesknotePdfService()
            }

            FileDownloadType.CHAT_CONVERSATION -> {
                getChatConversationService()
            }

            FileDownloadType.USER_DOCUMENT_DOWNLOAD -> {
                // Not cached: each call wraps the current `documentsApi` in a new service, and a
                // null API makes the result null.
                AccountsServiceFactory.documentsApi?.let {
                    DocumentDownloadService(it)
                }
            }
        }

    /**
     * Callers get a fresh `PushNotificationDeviceRegistry` from each call rather than a shared
     * one.
     */
    fun getDeviceRegistry(): DeviceRegistry {
        return createDeviceRegistry()
    }
}
