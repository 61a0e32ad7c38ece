package de.melretix.module.analyzes.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.analyzes.model.business.AnalyzesProperty
import de.melretix.module.analyzes.model.business.FundsRecommendationsRequestBm
import de.melretix.module.analyzes.model.business.FundsRecommendationsResponseBm
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsRequestBm
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsResponseBm
import java.util.Calendar

/**
 * Provides access to security analyzes and their display settings.
 */
interface SecurityAnalyzesServices {
    /**
     * Gets funds recommendations
     * @param requestBm Model data for the request to service
     * @param fundsRecommendationsResponseCallback Callback that gets called after the execution of API call
     */
    fun getFundsRecommendations(requestBm: FundsRecommendationsRequestBm,
                                fundsRecommendationsResponseCallback: RequestCallback<FundsRecommendationsResponseBm, ErrorResponseBm>)

    /**
     * Get the stored [AnalyzesProperty] entries which should be displayed.
     * If no properties are stored all properties are returned.
     * @return list of [AnalyzesProperty]
     */
    fun getAnalyzesDisplayProperties(): List<AnalyzesProperty>

    /**
     * Save the list of [AnalyzesProperty] to storage.
     */
    fun saveAnalyzesDisplayProperties(properties: List<AnalyzesProperty>?)

    /**
     * Gets securities recommendations
     * @param requestBm Model data for the request to service
     * @param securitiesRecommendationsResponseCallback Callback that gets called after the execution of API call
     */
    fun getSecuritiesRecommendations(requestBm: SecuritiesRecommendationsRequestBm,
                                     securitiesRecommendationsResponseCallback: RequestCallback<SecuritiesRecommendationsResponseBm, ErrorResponseBm>)

    /**
     * Whether the disclaimer must be shown again. It is judged against the given currentTime, not
     * the device clock.
     */
    fun shouldShowDisclaimer(currentTime: Calendar): Boolean

    /**
     * Records the acceptance. Later shouldShowDisclaimer calls measure the elapsed days from this
     * moment.
     */
    fun acceptDisclaimer()
}
