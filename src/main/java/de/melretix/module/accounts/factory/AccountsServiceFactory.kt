/*
 * Holds the accounts module's service instances in one process-wide object. The two facades are
 * created lazily on first use, while the cost service is created eagerly and shared by both
 * document-service implementations. The REST document service is built once, when the object is
 * initialized, and only if a REST URL is configured. getDocumentServices picks REST or diffusion
 * from a feature toggle on every call.
 */
package de.melretix.module.accounts.factory

import de.melretix.authentication.service.util.HttpUtils
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.PfmFacade
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl
import de.melretix.module.accounts.impl.PfmFacadeImpl
import de.melretix.module.accounts.onlinearchive.service.CostServiceDiffusion
import de.melretix.module.accounts.onlinearchive.service.DocumentsApi
import de.melretix.module.accounts.onlinearchive.service.OnlineArchiveDiffusion
import de.melretix.module.accounts.onlinearchive.service.OnlineArchiveRest
import de.melretix.module.accounts.onlinearchive.service.OnlineArchiveServices

/**
 * Creates and holds the service instances of the accounts module.
 */
object AccountsServiceFactory {
    private const val TAG = "AccountsServiceFactory"

    /**
     * Stays null if the configured URL is empty or building the REST service throws, so the REST
     * branch of getDocumentServices can return null.
     */
    private var restDocumentServices: OnlineArchiveServices? = null
    var documentsApi: DocumentsApi? = null
        private set

    private val pfmFacadeImpl: PfmFacade by lazy { PfmFacadeImpl() }
    private val accountsServices: CBAccountsFacade by lazy { CBAccountsFacadeImpl.getInstance() }
    /**
     * This must be declared above the init block: properties initialize in declaration order, and
     * the init block passes costService into OnlineArchiveRest.
     */
    private val costService = CostServiceDiffusion()
    private val diffusionDocumentServices: OnlineArchiveServices by lazy {
        OnlineArchiveDiffusion(costService)
    }

    /**
     * This runs once, on first access to the object, so a URL configured later is never picked up.
     */
    init {
        initializeRestDocumentsServices()
    }

    /**
     * Besides returning the created API, this stores it in the public documentsApi. An empty URL
     * leaves documentsApi null and only logs a warning.
     */
    private fun buildDocumentsApi(): DocumentsApi? {
        if (CBConfigHelper.getInstance().wemoRestApiUrl.isEmpty()) {
            CCLogger.warn(TAG, "WEMO API URL is empty. Cannot initialize the REST APIs")
            return null
        }
        documentsApi = HttpUtils.defaultController.retroInstance.create(DocumentsApi::class.java)
        return documentsApi
    }


    @JvmStatic
    val accountServices: CBAccountsFacade get() = accountsServices

    @JvmStatic
    val pfmFacade: PfmFacade get() = pfmFacadeImpl

    private fun initializeRestDocumentsServices() {
        try {
            val api = buildDocumentsApi()
            if(api != null) {
                restDocumentServices =   OnlineArchiveRest(api, costService)
            }
        } catch (e: Exception) {
            CCLogger.error(TAG, "Couldn't initialize wemo objects", e)
        }
    }

    /**
     * The toggle is read on each call, so callers switch implementation as soon as the toggle
     * changes. They must handle null when REST is enabled but was never built.
     */
    fun getDocumentServices(): OnlineArchiveServices? {
        return if (isDocumentsRestServicesEnabled())
            restDocumentServices
        else
            diffusionDocumentServices
    }

    internal fun isDocumentsRestServicesEnabled(): Boolean = AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_DOCUMENTS_SERVICE)
}
