/*
 * Builds and hands out authentication and authorization services from one singleton. Most facades
 * are created by lazy delegates on first use and then reused. The Wemo REST objects are different:
 * authenticationApi, session management, the REST session manager, session token services and REST
 * transaction authorization are built only when the handshake start callback runs
 * initWemoServices. Until that succeeds, their getters return null. Until then,
 * createChangePinFacade's real path also throws, because reading the lateinit authenticationApi
 * before assignment throws UninitializedPropertyAccessException.
 */
package de.melretix.authentication.factory

import de.eltatro.network.http.RetrofitHttpController
import de.melretix.authentication.service.AuthenticationApi
import de.melretix.authentication.service.ConvertSessionApi
import de.melretix.authentication.service.InterceptorFactory
import de.melretix.authentication.service.WemoSessionRefreshService
import de.melretix.authentication.service.security.SecureLoginDeviceRegistry
import de.melretix.authentication.service.token.SessionTokenServices
import de.melretix.authentication.service.token.impl.SessionTokenServicesImpl
import de.melretix.authentication.service.token.impl.WemoSessionManagementServicesImpl
import de.melretix.authentication.service.util.HttpUtils
import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.authorization.impl.TransAuthDiffusionServices
import de.melretix.authorization.impl.rest.TransAuthRestServices
import de.melretix.authorization.impl.rest.TransactionAuthorizationApi
import de.melretix.core.FeatureMocking
import de.melretix.core.MockFunction
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.session.RestSessionManager
import de.melretix.core.session.WemoRestSessionManager
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.wemo.WemoSessionManagementServices
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.legitimation.impl.CCSecurityFacadeImpl
import de.melretix.module.logout.CBLogoutFacade
import de.melretix.module.logout.impl.CBLogoutFacadeImpl
import de.melretix.module.onlinepin.ChangePinFacade
import de.melretix.module.onlinepin.impl.ChangePinFacadeImpl
import de.melretix.module.onlinepin.impl.MockChangePinFacadeImpl
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl
import de.melretix.module.service.AuthenticationFacade
import de.melretix.module.service.impl.AuthenticationFacadeImpl
import de.melretix.module.service.impl.MockAuthenticationFacadeImpl

import kotlinx.coroutines.Dispatchers

@Suppress("TooManyFunctions")
object AuthenticationServiceFactory {

    /**
     * Built only when getTransAuthServices is called with the WEMO_PRODUCT_OKO_SERVICE toggle
     * disabled.
     */
    private val diffTransAuthFacade
            by lazy {
                TransAuthDiffusionServices()
            }

    /**
     * Runs once, when the object is first accessed, and only registers the callback. Wemo setup
     * happens later, when the handshake interactor fires its start callbacks. Any exception is
     * logged instead of propagating into the handshake. Fields assigned before the failure stay
     * set, and the rest keep their earlier values.
     */
    init {
        CoreServiceFactory.getHandshakeInteractor().startCallbacks
                .add {
                    try {
                        initWemoServices()
                    } catch (ex: Exception) {
                        CCLogger.error(
                                tag = "AuthenticationServiceFactory",
                                log = "Cannot initialize wemo objects",
                                throwable = ex
                        )
                    }
                }
    }

    /**
     * Reads ApplicationContextHolder.context at first access, so the context must be set before
     * the first real authentication facade is requested.
     */
    private val authenticationFacadeImpl
            by lazy {
                AuthenticationFacadeImpl(ApplicationContextHolder.context)
            }

    private val securityFacadeImpl
            by lazy {
                CCSecurityFacadeImpl()
            }

    private val otpDecryptionFacade
            by lazy {
                OtpDecryptionFacadeImpl.instance
            }

    /**
     * createDeviceRegistry calls getAuthenticationFacade, so the registry captures whichever
     * facade the mock setting picks on first access. Later changes to the mock setting do not
     * affect this cached registry.
     */
    private val secureLoginDeviceRegistryImpl
            by lazy {
                createDeviceRegistry()
            }

    private val logoutServices
            by lazy {
                CBLogoutFacadeImpl(Dispatchers.IO)
            }

    /**
     * Assigned only in initWemoServices after the URL check passes.
     */
    private lateinit var authenticationApi: AuthenticationApi

    /**
     * Set only when initWemoServices gets a non-null API back, so it stays null if setup never ran
     * or stopped early.
     */
    private var transAuthServices: TransactionAuthorizationServices? = null

    /**
     * These three stay null until initWemoServices gets past the empty-URL check.
     */
    private var wemoSessionManagement: WemoSessionManagementServices? = null
    private var restSessionManager: RestSessionManager? = null
    private var sessionTokenServices: SessionTokenServices? = null

    /**
     * Reuses the shared default controller, whereas the convert-session API gets its own
     * controller built on the Wemo URL.
     */
    private fun createAuthenticationApi(): AuthenticationApi {
        return HttpUtils.defaultController
                .retroInstance
                .create(AuthenticationApi::class.java)
    }

    /**
     * Creates a new controller on every call, with the listed interceptors passed in this array
     * order.
     */
    private fun createConvertSessionApi(): ConvertSessionApi {
        return RetrofitHttpController(
                CBConfigHelper.getInstance().wemoRestApiUrl,
                false,
                interceptors = arrayOf(
                        InterceptorFactory.getCorrelationIdInterceptor(),
                        InterceptorFactory.cookiesInterceptor,
                        InterceptorFactory.getApiTokenExpiryInterceptor(),
                        InterceptorFactory.apiTokenInterceptor,
                        InterceptorFactory.wemoAuthInterceptor,
                        InterceptorFactory.loggingInterceptor,
                        InterceptorFactory.getAcceptHeaderInterceptor()
                )
        ).retroInstance.create(ConvertSessionApi::class.java)
    }

    private fun createDeviceRegistry(): DeviceRegistry {
        return SecureLoginDeviceRegistry(
                CoreServiceFactory.getAppConfiguration(),
                CoreServiceFactory.getDeviceSecret(),
                getAuthenticationFacade(),
                CryptoFactory.createKeystoreServices(
                        KeystoreServices.Purpose.SECURE_LOGIN,
                        ApplicationContextHolder.context
                ),
                CoreServiceFactory.getPreferenceStorage(),
                CoreServiceFactory.getSecuredPreferenceStorage()
        )
    }

    /**
     * Declared nullable so that initWemoServices assigns transAuthServices only when a value comes
     * back.
     */
    private fun createTransactionAuthorizationApi(): TransactionAuthorizationApi? =
            HttpUtils.defaultController.retroInstance
                .create(TransactionAuthorizationApi::class.java)

    private fun getRealAuthenticationFacade(): AuthenticationFacade {
        return authenticationFacadeImpl
    }

    private fun getRealDiffTransAuthFacade(): TransactionAuthorizationServices {
        return diffTransAuthFacade
    }

    private fun getRealOtpDecryptionFacade(): OtpDecryptionFacade {
        return otpDecryptionFacade
    }

    private fun getRealDeviceRegistry(): DeviceRegistry {
        return secureLoginDeviceRegistryImpl
    }

    private fun getRealSecurityFacade(): CCSecurityFacade {
        return securityFacadeImpl
    }

    private fun initWemoServices() {
        // An empty URL returns before any field is touched, leaving every Wemo getter null and
        // authenticationApi unassigned.
        if (CBConfigHelper.getInstance().wemoRestApiUrl.isEmpty()) {
            CCLogger.warn(
                    tag = "AuthenticationServiceFactory",
                    log = "WEMO API URL is empty. Cannot initialize the REST APIs")
            return
        }

        // Both APIs must exist first, because the session management, refresh service and token
        // services below are all built from them.
        val convertSessionApi = createConvertSessionApi()
        authenticationApi = createAuthenticationApi()

        val wemoSessionManagementImpl = WemoSessionManagementServicesImpl(
                convertSessionApi,
                authenticationApi
        )
        wemoSessionManagement = wemoSessionManagementImpl

        restSessionManager = WemoRestSessionManager(
                wemoSessionManagementImpl,
                WemoSessionRefreshService(
                        authenticationApi,
                        CoreServiceFactory.getCoroutineScope(),
                        Dispatchers.IO
                )
        )

        // Receives a second WemoSessionManagementServicesImpl built from the same two APIs, not
        // the instance stored in wemoSessionManagement.
        sessionTokenServices = SessionTokenServicesImpl(
                authenticationApi,
                WemoSessionManagementServicesImpl(convertSessionApi, authenticationApi)
        )

        // Wires the shared interceptors from InterceptorFactory to the session objects just
        // created, which is only possible after they exist.
        InterceptorFactory.getApiTokenExpiryInterceptor().service = wemoSessionManagementImpl
        InterceptorFactory.getWemoAuthGuardInterceptor().restSessionManager = restSessionManager

        createTransactionAuthorizationApi()
                ?.let { transactionAuthApi ->
                    this.transAuthServices = TransAuthRestServices(transactionAuthApi)
                }
    }

    fun getAuthenticationFacade(): AuthenticationFacade {
        // The mock flag is checked on every call. When mocked, each call returns a new mock;
        // otherwise it returns the one cached real facade.
        return if (FeatureMocking.isMocked(MockFunction.DEVICE_BINDING_REGISTRY)) {
            MockAuthenticationFacadeImpl()
        } else {
            getRealAuthenticationFacade()
        }
    }

    fun createChangePinFacade(): ChangePinFacade {
        // Returns a new facade on every call. The real path needs initWemoServices to have
        // assigned authenticationApi first.
        return if (FeatureMocking.isMocked(MockFunction.CHANGE_PIN_AUTH)) {
            MockChangePinFacadeImpl()
        } else {
            ChangePinFacadeImpl(authenticationApi)
        }
    }

    fun getLogoutFacade(): CBLogoutFacade {
        return logoutServices
    }

    fun getOtpDecryptionFacadeInstance(): OtpDecryptionFacade {
        return getRealOtpDecryptionFacade()
    }

    /**
     * Returns the REST services whatever the feature toggle says, so the result is null before
     * Wemo setup.
     */
    fun getTransactionAuthorizationServices(): TransactionAuthorizationServices? {
        return transAuthServices
    }

    fun getDeviceRegistry(): DeviceRegistry {
        return getRealDeviceRegistry()
    }

    fun getSecurityFacade(): CCSecurityFacade {
        return getRealSecurityFacade()
    }

    fun getSessionTokenServices(): SessionTokenServices? {
        return sessionTokenServices
    }

    /**
     * When WEMO_PRODUCT_OKO_SERVICE is enabled, this returns the REST services, which are null
     * before Wemo setup. When it is disabled, it returns the lazily built diffusion services,
     * which are never null.
     */
    fun getTransAuthServices(): TransactionAuthorizationServices? =
            if (AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_PRODUCT_OKO_SERVICE)) {
                transAuthServices
            } else {
                getRealDiffTransAuthFacade()
            }

    /**
     * Returns the same instance that the REST session manager wraps, or null before setup.
     */
    fun getWemoSessionManagement(): WemoSessionManagementServices? =
            wemoSessionManagement

    fun getRestSessionManager(): RestSessionManager? =
            restSessionManager
}
