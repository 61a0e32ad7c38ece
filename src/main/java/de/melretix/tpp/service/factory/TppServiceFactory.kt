/*
 * Hands out the TPP consents facade, the device authorization facade and the transaction
 * authorization services for the app. On first access, the object's init builds REST-backed
 * consents and authorization instances once, using Retrofit controllers aimed at the configured
 * WEMO API URL. These stay null if the URL is empty or creation throws. The consents and
 * authorization getters check the WEMO_BANKING_TPP_SERVICE toggle on each call and return either
 * the REST instance or a lazily built diffusion one, while the device authorization facade is made
 * fresh on each call.
 */
package de.melretix.tpp.service.factory

import de.eltatro.network.http.RetrofitHttpController
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.authentication.service.InterceptorFactory
import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.authorization.impl.TransAuthDiffusionServices
import de.melretix.authorization.impl.rest.TransAuthRestServices
import de.melretix.authorization.impl.rest.TransactionAuthorizationApi
import de.melretix.core.MockFunction
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.facade.TppDeviceAuthorizationFacade
import de.melretix.tpp.service.facade.impl.TppConsentsFacadeDiffusion
import de.melretix.tpp.service.facade.impl.TppConsentsFacadeRest
import de.melretix.tpp.service.facade.impl.TppDeviceAuthorizationFacadeImpl
import de.melretix.tpp.service.facade.impl.TppDeviceAuthorizationFacadeImplMock
import de.melretix.tpp.service.rest.TppApiAuthInterceptor
import de.melretix.tpp.service.rest.TppConsentsApi

import okhttp3.Interceptor

/**
 * Factory class to retrieve any Tpp Service implementations
 */
object TppServiceFactory {

    /**
     * These two fields are written only by initFacades; a null left here reaches callers of the
     * matching getter while the toggle is on.
     */
    private var consentsFacadeInstance: TppConsentsFacade? = null
    private var authorizationServicesInstance: TransactionAuthorizationServices? = null

    /**
     * Built on first use, so the security facade is fetched only once a call finds the toggle off.
     */
    private val diffTppConsentsFacade: TppConsentsFacade by lazy {
        TppConsentsFacadeDiffusion(createSecurityFacade())
    }

    /**
     * A single instance, shared by every controller that createHttpController builds.
     */
    private val tppAuthInterceptor: Interceptor by lazy {
        TppApiAuthInterceptor()
    }

    private val diffTransAuthFacade: TransactionAuthorizationServices by lazy {
        TransAuthDiffusionServices()
    }

    /**
     * Must stay below the lazy properties: object members initialize in declaration order, and
     * initFacades reaches tppAuthInterceptor through its delegate.
     */
    init {
        initFacades()
    }

    private fun createConsentsApi(): TppConsentsApi? {
        return createHttpController()
            ?.retroInstance
            ?.create(TppConsentsApi::class.java)
    }

    private fun createTransAuthApi(): TransactionAuthorizationApi? {
        return createHttpController()
            ?.retroInstance
            ?.create(TransactionAuthorizationApi::class.java)
    }

    private fun createHttpController(): RetrofitHttpController? {
        val apiUrl = CBConfigHelper.getInstance().wemoRestApiUrl
        // An empty URL gives null here, so both create functions return null and no REST instance
        // is set.
        return if (apiUrl.isEmpty()) {
            CCLogger.warn("TppServiceFactory", "WEMO API URL is empty. Cannot initialize the TppConsentsApi APIs")
            null
        } else {
            val interceptors = arrayOf<Interceptor?>(
                InterceptorFactory.getCorrelationIdInterceptor(),
                InterceptorFactory.cookiesInterceptor,
                InterceptorFactory.getApiTokenExpiryInterceptor(),
                InterceptorFactory.apiTokenInterceptor,
                tppAuthInterceptor,
                InterceptorFactory.loggingInterceptor,
                InterceptorFactory.getAcceptHeaderInterceptor()
            )
            RetrofitHttpController(
                baseUrl = CBConfigHelper.getInstance().wemoRestApiUrl,
                applyProxy = false,
                interceptors = interceptors
            )
        }
    }

    private fun createSecurityFacade(): CCSecurityFacade {
        return AuthenticationServiceFactory.getSecurityFacade()
    }

    private fun initFacades() {
        // One try covers both steps: if building the consents API throws, the authorization API is
        // never tried and both fields stay null.
        try {
            createConsentsApi()?.let {
                consentsFacadeInstance = TppConsentsFacadeRest(it)
            }

            createTransAuthApi()?.let {
                authorizationServicesInstance = TransAuthRestServices(it)
            }
        } catch (exception: Exception) {
            CCLogger.error("TppServiceFactory", "Couldn't initialize TppConsentsApi", exception)
        }
    }

    private fun isMockEnabled(function: MockFunction): Boolean {
        return false
    }

    /**
     * The toggle is read on each call, so flipping it at runtime switches the implementation
     * without rebuilding anything.
     */
    fun getConsentsFacade(): TppConsentsFacade? {
        return if (AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_BANKING_TPP_SERVICE)) {
            consentsFacadeInstance
        } else {
            diffTppConsentsFacade
        }
    }

    /**
     * isMockEnabled returns false for any function, so this yields a new
     * TppDeviceAuthorizationFacadeImpl on each call.
     */
    fun createDeviceAuthorizationFacade(): TppDeviceAuthorizationFacade {
        return if (isMockEnabled(MockFunction.MODIFY_DEVICE_AUTH)) {
            TppDeviceAuthorizationFacadeImplMock()
        } else {
            TppDeviceAuthorizationFacadeImpl()
        }
    }

    fun getAuthorizationServices(): TransactionAuthorizationServices? {
        return if (AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_BANKING_TPP_SERVICE)) {
            authorizationServicesInstance
        } else {
            diffTransAuthFacade
        }
    }
}
