/*
 * Builds the account-opening service facades and the PDF resource facade once, when the object is
 * first accessed, and hands them out by product and customer kind. The init block creates the
 * EuroVision, Wemo and account-opening Retrofit APIs in sequence. From these it builds a
 * diffusion-based facade using the EuroVision API, a REST-based facade using all three, and a PDF
 * facade using the Wemo API. The first failure stops the sequence and is logged. getServicesFacade
 * then picks the REST or diffusion facade, consulting the WEMO_PRODUCT_OKO_SERVICE toggle only for
 * existing depot customers. Transaction authorization and accounts services are created lazily on
 * first use.
 */
package de.melretix.product.factory

import de.eltatro.network.http.RetrofitHttpController
import de.eltatro.network.http.interceptors.CookiesInterceptorImpl
import de.melretix.authentication.service.InterceptorFactory
import de.melretix.authentication.service.util.HttpUtils
import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.authorization.impl.TransAuthDiffusionServices
import de.melretix.core.MockFunction
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.service.AccountOpeningApi
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.module.products.service.EuroVisionProductResourcesApi
import de.melretix.module.products.service.OkoPdfResourceFacade
import de.melretix.module.products.service.WemoProductResourcesApi
import de.melretix.module.products.service.impl.AccountOpeningDiffusionServices
import de.melretix.module.products.service.impl.AccountOpeningRestServices
import de.melretix.module.products.service.impl.AccountOpeningServicesFacadeImplMock
import de.melretix.module.products.service.impl.OkoPdfResourceFacadeImpl
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import okhttp3.logging.HttpLoggingInterceptor

object OkoServiceFactory {

    /**
     * Set by init right after the EuroVision API is created; null if that step failed.
     */
    private var diffusionServices: AccountOpeningServicesFacade? = null
    /**
     * Set by init only after all three APIs were created; null if any earlier step failed.
     */
    private var restServices: AccountOpeningServicesFacade? = null
    /**
     * Assigned last in init; if init stopped earlier, reading it through getPdfDownloadFacade
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var pdfDownloadFacade:OkoPdfResourceFacade
    /**
     * As declared this is null, and it is passed as the fourth interceptor to both the EuroVision
     * and the Wemo controllers.
     */
    private var loggingInterceptor: HttpLoggingInterceptor? = null

    private val transAuthServicesInstance: TransactionAuthorizationServices by lazy {
        TransAuthDiffusionServices()
    }

    /**
     * First created during init, when getAccountsFacade is called to build the diffusion facade.
     */
    private val accountsServices: CBAccountsFacade by lazy {
        CBAccountsFacadeImpl.getInstance()
    }

    /**
     * Declared above the init block, so it is already assigned when init builds the controllers;
     * placed below it, it would still be null at that point. The EuroVision and Wemo controllers
     * share this one instance.
     */
    private val cookiesInterceptor: CookiesInterceptorImpl = CookiesInterceptorImpl()

    init {
        init()
    }

    private fun createAccountOpeningApi(): AccountOpeningApi? {
        return HttpUtils.nonEscapingController
                .retroInstance
                .create(AccountOpeningApi::class.java)
    }

    private fun createEuroVisionApi(): EuroVisionProductResourcesApi? {
        // The EuroVision and Wemo APIs both use wemoRestApiUrl as their base, but each gets its
        // own controller.
        return RetrofitHttpController(
            CBConfigHelper.getInstance().wemoRestApiUrl,
            false,
            arrayOf(InterceptorFactory.getCorrelationIdInterceptor(), InterceptorFactory.getAcceptHeaderInterceptor(), cookiesInterceptor, this.loggingInterceptor)
        ).retroInstance.create(EuroVisionProductResourcesApi::class.java)
    }

    private fun createPdfResourceFacade(api: WemoProductResourcesApi) =
        OkoPdfResourceFacadeImpl(
            ApplicationContextHolder.context,api)

    private fun createWemoApi(): WemoProductResourcesApi? {
        val restBaseUrl: String =
            CBConfigHelper.getInstance().wemoRestApiUrl

        return RetrofitHttpController(
            restBaseUrl,
            false,
            arrayOf(InterceptorFactory.getCorrelationIdInterceptor(), InterceptorFactory.getAcceptHeaderInterceptor(), cookiesInterceptor, loggingInterceptor)
        )
            .retroInstance.create(WemoProductResourcesApi::class.java)
    }

    private fun getAccountsFacade(): CBAccountsFacade {
        return accountsServices
    }

    private fun init() {
        var exception: Exception? = null
        try {
            // Each API creation throws on a null result, which skips the remaining steps. Because
            // diffusionServices is assigned before the Wemo and account-opening APIs are created,
            // a later failure leaves diffusionServices set while restServices and
            // pdfDownloadFacade stay unset.
            val euroVisionApiInstance =
                createEuroVisionApi() ?: throw InstantiationException(
                    "Failed to instantiate Rest API: ${EuroVisionProductResourcesApi::class.java.name}")

            diffusionServices = AccountOpeningDiffusionServices(euroVisionApiInstance,
                getAccountsFacade())

            val wemoApiInstance =
                createWemoApi() ?: throw InstantiationException(
                    "Failed to instantiate Rest API: ${WemoProductResourcesApi::class.java.name}")

            val accountApiInstance: AccountOpeningApi =
                createAccountOpeningApi() ?: throw InstantiationException(
                    "Failed to instantiate Rest API: " +
                            AccountOpeningApi::class.java.name
                )
            // The REST facade needs all three APIs plus the accounts facade.
            restServices =
                AccountOpeningRestServices(accountApiInstance,
                    wemoApiInstance,euroVisionApiInstance,getAccountsFacade())
            pdfDownloadFacade = createPdfResourceFacade(wemoApiInstance)

        } catch (ex: Exception) {
            // The exception is kept and logged after the try, so a failure never propagates out of
            // object initialization.
            exception = ex
        }
        exception?.let {
            CCLogger.error(
                OkoServiceFactory::class.java.name,
                "Failed to initialize Rest Apis for OKO", it
            )
        }

    }

    private fun isMockEnabled(function: MockFunction): Boolean {
        return false
    }

    fun getServicesFacade(productConfiguration: ProductConfiguration): AccountOpeningServicesFacade? {

        // A new mock facade is returned on each call when either the OPEN_DEPOT or the
        // OPEN_CURRENT_ACCOUNT mock function is enabled.
        return if (isMockEnabled(MockFunction.OPEN_DEPOT)
            || isMockEnabled(MockFunction.OPEN_CURRENT_ACCOUNT)
        ) {
            AccountOpeningServicesFacadeImplMock()
        } else {
            val product = productConfiguration.product
            val customerKind = productConfiguration.customerKind
            // The when is an expression with no else, so DEPOT and CURRENT_ACCOUNT must cover
            // every Product value; the facade it yields can be null if init failed.
            when (product) {
                Product.DEPOT -> {
                    // Example: DEPOT with EXISTING and the toggle on gives restServices, and with
                    // the toggle off gives diffusionServices; DEPOT with any other customer kind
                    // gives restServices.
                    if (customerKind == CrmCustomerKind.EXISTING)
                    {
                        // The toggle is read on every call, so changing it switches the facade
                        // without reinitializing anything.
                        if (AppConfiguration.featureToggleConfiguration.isEnabled(
                                FeatureToggle.WEMO_PRODUCT_OKO_SERVICE)
                        ) restServices else diffusionServices
                    }
                    else restServices
                }
                // Current accounts get the REST facade regardless of customer kind or toggle.
                Product.CURRENT_ACCOUNT -> {
                    restServices
                }
            }
        }
    }

    fun getPdfDownloadFacade(): OkoPdfResourceFacade {
        return pdfDownloadFacade
    }

    /**
     * The first call creates the TransAuthDiffusionServices instance; later calls return that same
     * instance.
     */
    fun getTransAuthServices(): TransactionAuthorizationServices {
        return transAuthServicesInstance
    }

}
