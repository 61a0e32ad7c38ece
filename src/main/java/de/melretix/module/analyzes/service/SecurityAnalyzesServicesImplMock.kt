/*
 * Implements SecurityAnalyzesServices with fixed answers and no side effects. No request is sent,
 * neither request callback is ever invoked, and preferenceStorage is never read or written.
 * Display properties are always empty and the disclaimer is never due.
 */
package de.melretix.module.analyzes.service

import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.analyzes.model.business.AnalyzesProperty
import de.melretix.module.analyzes.model.business.FundsRecommendationsRequestBm
import de.melretix.module.analyzes.model.business.FundsRecommendationsResponseBm
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsRequestBm
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsResponseBm
import java.util.Calendar

class SecurityAnalyzesServicesImplMock internal constructor(
	private val preferenceStorage: PreferenceStorage,
	private val networkHelper: NetworkHelper?
) : SecurityAnalyzesServices {

	/**
	 * Neither callback is called, so a caller waiting for a result receives nothing.
	 */
	override fun getFundsRecommendations(
		requestBm: FundsRecommendationsRequestBm,
		fundsRecommendationsResponseCallback: RequestCallback<FundsRecommendationsResponseBm, ErrorResponseBm>
	) {
	}

	/**
	 * Returns an empty list, whereas SecurityAnalyzesServicesImpl returns every property when
	 * nothing is stored.
	 */
	override fun getAnalyzesDisplayProperties() = listOf<AnalyzesProperty>()

	override fun getSecuritiesRecommendations(requestBm: SecuritiesRecommendationsRequestBm, securitiesRecommendationsResponseCallback: RequestCallback<SecuritiesRecommendationsResponseBm, ErrorResponseBm>) {
	}

	override fun saveAnalyzesDisplayProperties(properties: List<AnalyzesProperty>?) {
	}

	/**
	 * Always false, whatever currentTime is, so the disclaimer is never shown.
	 */
	override fun shouldShowDisclaimer(currentTime: Calendar): Boolean {
		return false
	}

	override fun acceptDisclaimer() {
	}

	companion object {
		private const val DISCLAIMER_REACCEPTANCE_PERIOD = 90
		/**
		 * Holds the same key string as SecurityAnalyzesServicesImpl.DISCLAIMER_ACCEPTED_ON.
		 */
		const val DISCLAIMER_ACCEPTED_ON = "DISCLAIMER_ACCEPTED_ON"

		private val TAG = SecurityAnalyzesServicesImplMock::class.java.simpleName
	}
}
