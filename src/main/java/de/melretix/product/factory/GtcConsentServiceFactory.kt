/*
 * Builds the GTC consents facade once, when the object is first accessed: the init block creates a
 * consents API from the shared default HTTP controller and a resources API from its own controller
 * on the CMS consents base URL, then wraps both together with the CMS content service. Callers
 * read the stored facade through getConsentsFacade, which stays null if setup failed. The feature
 * toggle check does not depend on init and reads configuration on every call.
 */
package de.melretix.product.factory

import de.eltatro.network.http.RetrofitHttpController
import de.eltatro.network.http.interceptors.CookiesInterceptorImpl
import de.melretix.authentication.service.InterceptorFactory
import de.melretix.authentication.service.util.HttpUtils
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.FeatureToggle
import de.melretix.module.products.service.GtcConsentResourcesApi
import de.melretix.module.products.service.GtcConsentsApi
import de.melretix.module.products.service.GtcConsentsFacade
import de.melretix.module.products.service.impl.GtcConsentsFacadeImpl
import de.melretix.module.products.service.impl.GtcConsentsFacadeMock

object GtcConsentServiceFactory {

    /**
     * Set only by init, and only when both APIs were created; otherwise it stays null.
     */
    private var consentsFacade: GtcConsentsFacade? = null

    init {
        init()
    }

    private fun createConsentsApi(): GtcConsentsApi? {
        return HttpUtils.defaultController.retroInstance
            .create(GtcConsentsApi::class.java)
    }

    private fun createResourcesApi(): GtcConsentResourcesApi? {
        val cookiesInterceptor = CookiesInterceptorImpl()
        var baseUrl = CBConfigHelper.getInstance().cmsGtcConsentsBaseUrl
        // Appends a trailing slash only when it is missing, e.g. base/gtc becomes base/gtc/, while
        // base/gtc/ is left unchanged.
        if (!baseUrl.endsWith("/")) {
            baseUrl = "$baseUrl/"
        }
        return RetrofitHttpController(
            baseUrl,
            false,
            arrayOf(InterceptorFactory.getCorrelationIdInterceptor(), InterceptorFactory.getAcceptHeaderInterceptor(), cookiesInterceptor, null)
        ).retroInstance.create(GtcConsentResourcesApi::class.java)
    }

    private fun init() {
        try {
            val apiInstance: GtcConsentsApi? = createConsentsApi()
            // If either API is null, the facade is not built and nothing is logged, so
            // getConsentsFacade returns null.
            if (apiInstance != null) {

                val resourceApiInstance = createResourcesApi()

                resourceApiInstance?.let {
                    val serviceFacade =
                        GtcConsentsFacadeImpl(
                            apiInstance, CoreServiceFactory.getCmsContentService(),
                            resourceApiInstance
                        )
                    consentsFacade = serviceFacade
                }
            }
        } catch (ex: Exception) {
            // Any exception during setup is logged and swallowed, leaving consentsFacade null
            // instead of failing object initialization.
            CCLogger.error(
                GtcConsentServiceFactory::class.java.simpleName,
                "Couldn't initialize GtcConsentServiceFactory", ex
            )
        }
    }

    fun getConsentsFacade(): GtcConsentsFacade? {
        // Returns a new mock instance on each call when useMock is true; otherwise it returns the
        // instance built by init, which may be null.
        return if (useMock()) GtcConsentsFacadeMock() else consentsFacade
    }

    fun isGtcConsentsEnabled(): Boolean {
        // Reads the GTC_CONSENTS toggle from the current app configuration each time it is called.
        return CoreServiceFactory.getAppConfiguration().featureToggleConfiguration
            .isEnabled(FeatureToggle.GTC_CONSENTS)
    }

    private fun useMock() = false
}
