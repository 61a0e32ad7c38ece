/*
 * Decides which implementation of each cards-related service a caller receives: mock, REST or
 * diffusion. Mock and diffusion instances are built lazily on first use. REST instances are built
 * once, when the object initializes, and stay null if the configured WEMO REST URL is empty or
 * building fails. Each getter reads the mock flag and feature toggle again on every call, so
 * changing them at runtime changes the result. That never rebuilds the REST objects, and a getter
 * with a nullable return type can hand back null when REST is chosen but was not built.
 */
package de.melretix.module.cards.factory

import de.melretix.authentication.service.util.HttpUtils
import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.authorization.impl.TransAuthDiffusionServices
import de.melretix.authorization.impl.rest.TransAuthRestServices
import de.melretix.authorization.impl.rest.TransactionAuthorizationApi
import de.melretix.core.MockFunction
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.isMockFunctionEnabled
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.cards.service.CamServicesFacade
import de.melretix.module.cards.service.CardControlToolServices
import de.melretix.module.cards.service.CardServicesFacade
import de.melretix.module.cards.service.impl.CamRestServices
import de.melretix.module.cards.service.impl.CamServicesApi
import de.melretix.module.cards.service.impl.CardControlToolServicesDiffusion
import de.melretix.module.cards.service.impl.CardControlToolServicesRest
import de.melretix.module.cards.service.impl.CardServicesApi
import de.melretix.module.cards.service.impl.CardServicesFacadeImpl
import de.melretix.module.cards.service.impl.mock.MockCamServices
import de.melretix.module.cards.service.impl.mock.MockCardControlToolServices
import de.melretix.module.cards.service.impl.mock.MockCardServicesFacadeImpl

object CardsServiceFactory {
    private const val TAG = "CardsServiceFactory"

    /**
     * Lazy creation means each implementation is constructed only when a getter first picks that
     * branch.
     */
    private val mockCardServicesFacade: CardServicesFacade by lazy { MockCardServicesFacadeImpl(ApplicationContextHolder.context) }
    private val cardsServices: CardServicesFacade by lazy { CardServicesFacadeImpl(CoreServiceFactory.getCmsContentService()) }

    private var restCctServices: CardControlToolServices? = null
    private var restCamServices: CamServicesFacade? = null
    private var restTransAuthFacade: TransactionAuthorizationServices? = null

    private val mockCamServices: CamServicesFacade by lazy { MockCamServices(ApplicationContextHolder.context) }
    private val mockCctServices: MockCardControlToolServices by lazy { MockCardControlToolServices(ApplicationContextHolder.context) }
    private val diffusionCctServices: CardControlToolServices by lazy { CardControlToolServicesDiffusion() }
    private val diffusionTransAuthFacade: TransactionAuthorizationServices by lazy { TransAuthDiffusionServices() }

    /**
     * Runs after the property initializers above it. That order lets the null defaults on the REST
     * fields be replaced here rather than overwrite the built instances.
     */
    init {
        initializeRestCardServices()
    }

    private fun buildCamApi(): CamServicesApi? {
        // Each builder checks the URL separately, so an empty URL makes all three return null and
        // log a warning.
        val wemoUrl = CBConfigHelper.getInstance().wemoRestApiUrl.isNotEmpty()
        return if (wemoUrl) {
            val configController = HttpUtils.defaultController
            // Asks the default controller's retroInstance to create an implementation of the API
            // interface.
            configController.retroInstance.create(CamServicesApi::class.java)
        } else {
            CCLogger.warn(TAG, "WEMO API URL is empty. Cannot initialize the CAM Rest APIs")
            null
        }
    }

    private fun buildCardsApi(): CardServicesApi? {
        val wemoUrl = CBConfigHelper.getInstance().wemoRestApiUrl.isNotEmpty()
        return if (wemoUrl) {
            val configController = HttpUtils.defaultController
            configController.retroInstance.create(CardServicesApi::class.java)
        } else {
            CCLogger.warn(TAG, "WEMO API URL is empty. Cannot initialize the Cards Rest APIs")
            null
        }
    }

    private fun buildTransactionAuthorizationApi(): TransactionAuthorizationApi? {
        val wemoUrl = CBConfigHelper.getInstance().wemoRestApiUrl.isNotEmpty()
        return if (wemoUrl) {
            val configController = HttpUtils.defaultController
            configController.retroInstance.create(TransactionAuthorizationApi::class.java)
        } else {
            CCLogger.warn(TAG, "WEMO API URL is empty. Cannot initialize the CAM Rest APIs")
            null
        }
    }

    private fun initializeRestCardServices() {
        // All three builds share one try block. If an earlier build throws, the later ones are
        // skipped; for example, if building the cards API fails, the CAM and transaction
        // authorization fields also stay null.
        try {
            buildCardsApi()?.let { cardServicesApi -> restCctServices = CardControlToolServicesRest(cardServicesApi) }
            buildCamApi()?.let { cardServicesApi -> restCamServices = CamRestServices(cardServicesApi) }
            buildTransactionAuthorizationApi()?.let { cardServicesApi ->
                restTransAuthFacade = TransAuthRestServices(cardServicesApi)
            }
        } catch (e: Exception) {
            CCLogger.error(TAG, "Couldn't initialize wemo objects", e)
        }
    }

    fun getCamServices(): CamServicesFacade? {
        // The CARD_SERVICES mock flag also controls the CAM services. Without it, the REST
        // instance is returned even if it is null.
        return if (MockFunction.CARD_SERVICES.isMockFunctionEnabled())
            mockCamServices
        else
            restCamServices
    }

    fun getCardServices(): CardServicesFacade {
        return if (MockFunction.CARD_SERVICES.isMockFunctionEnabled())
            mockCardServicesFacade
        else
            cardsServices
    }

    fun getCctServices(): CardControlToolServices? {
        // Mock wins over the feature toggle. For example, with mocks enabled and
        // WEMO_BANKING_CARD_SERVICE on, the mock is still returned.
        return when {
            MockFunction.CARD_SERVICES.isMockFunctionEnabled() ->
                mockCctServices
            AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_BANKING_CARD_SERVICE) ->
                restCctServices
            else ->
                diffusionCctServices
        }
    }

    /**
     * There is no mock branch here, so only the feature toggle chooses between REST and diffusion.
     */
    fun getTransAuthFacade(): TransactionAuthorizationServices? {
        return when {
            AppFeatureConfiguration.isEnabled(FeatureToggle.WEMO_BANKING_CARD_SERVICE) ->
                restTransAuthFacade
            else ->
                diffusionTransAuthFacade
        }
    }
}
