/*
 * Serves analyzes data in two ways: fund and securities recommendations come over the network,
 * while display settings and disclaimer acceptance live in preference storage. Both recommendation
 * methods follow one pattern. They map the request model, build a ResponseHandler whose response
 * mapper gets the request id, send the message through the network helper, and turn any exception
 * into an onError call. Display properties are stored as a set of enum names under a single
 * preference key. acceptDisclaimer writes the current time under DISCLAIMER_ACCEPTED_ON, and
 * shouldShowDisclaimer reads it back to check whether the 90-day period has passed.
 */
package de.melretix.module.analyzes.service

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.DateUtils
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.analyzes.mapper.FundsRecommendationsRequestMapper
import de.melretix.module.analyzes.mapper.FundsRecommendationsResponseMapper
import de.melretix.module.analyzes.mapper.SecuritiesRecommendationsRequestMapper
import de.melretix.module.analyzes.mapper.SecuritiesRecommendationsResponseMapper
import de.melretix.module.analyzes.model.business.AnalyzesProperty
import de.melretix.module.analyzes.model.business.FundsRecommendationsRequestBm
import de.melretix.module.analyzes.model.business.FundsRecommendationsResponseBm
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsRequestBm
import de.melretix.module.analyzes.model.business.SecuritiesRecommendationsResponseBm
import java.util.Calendar

class SecurityAnalyzesServicesImpl internal constructor(
		private val preferenceStorage: PreferenceStorage,
		private val networkHelper: NetworkHelper?
) : SecurityAnalyzesServices {

	override fun getFundsRecommendations(requestBm: FundsRecommendationsRequestBm,
	                                     fundsRecommendationsResponseCallback: RequestCallback<FundsRecommendationsResponseBm, ErrorResponseBm>) {
		try {
			val request = FundsRecommendationsRequestMapper().transform(requestBm)
			// A new response mapper is created for every call and is given this request's
			// requestId.
			val responseHandler = ResponseHandler(fundsRecommendationsResponseCallback,
					FundsRecommendationsResponseMapper(requestBm.requestId), ErrorResponseMapper())

			networkHelper?.send(
					requestBm.customerNumber,
					CBRequestMessage(request, responseHandler))
		} catch (ex: Exception) {
			CCLogger.errorWithClass(
					null,
					TAG,
					"An exception occurred during getFundsRecommendations request",
					ex)
			// An exception from mapping or sending is wrapped as UNHANDLED_EXCEPTION with the
			// original exception as cause. It is delivered synchronously through onError.
			fundsRecommendationsResponseCallback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = ex))
		}
	}

	override fun getAnalyzesDisplayProperties(): List<AnalyzesProperty> {
		val properties = preferenceStorage.getStringSet(PREF_DESK_NOTES_DISPLAY_OPTIONS)

		// A null set means no selection has been saved, so every property is returned. An empty
		// saved set gives an empty list.
		return if (properties == null) {
			AnalyzesProperty.values().toList()
		} else {
			// The result follows enum declaration order, not saved order, and saved names that
			// match no enum constant are dropped. For example, a saved set with one current name
			// and one unknown name gives a one-element list.
			AnalyzesProperty.values().filter {
				properties.contains(it.name)
			}
		}
	}

	override fun getSecuritiesRecommendations(requestBm: SecuritiesRecommendationsRequestBm,
	                                          securitiesRecommendationsResponseCallback: RequestCallback<SecuritiesRecommendationsResponseBm, ErrorResponseBm>) {
		try {
			val request = SecuritiesRecommendationsRequestMapper().transform(requestBm)
			val responseHandler = ResponseHandler(securitiesRecommendationsResponseCallback,
					SecuritiesRecommendationsResponseMapper(requestBm.requestId), ErrorResponseMapper())

			networkHelper?.send(
					requestBm.customerNumber,
					CBRequestMessage(request, responseHandler))
		} catch (ex: Exception) {
			CCLogger.errorWithClass(
					null,
					TAG,
					"An exception occurred during getSecuritiesRecommendations request",
					ex)
			// This is the same error path as getFundsRecommendations: onError with
			// UNHANDLED_EXCEPTION and the caught exception as cause.
			securitiesRecommendationsResponseCallback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = ex))
		}
	}

	override fun saveAnalyzesDisplayProperties(properties: List<AnalyzesProperty>?) {
		// Properties are stored by enum name as a set, so duplicates collapse and order is lost. A
		// null list passes null to the storage.
		preferenceStorage.putStringSet(PREF_DESK_NOTES_DISPLAY_OPTIONS,
		properties?.map { it.name }?.toSet())
	}

	override fun shouldShowDisclaimer(currentTime: Calendar): Boolean {
		// This is the epoch-millisecond timestamp written by acceptDisclaimer.
		val disclaimerAcceptedOn =
				preferenceStorage.getLong(DISCLAIMER_ACCEPTED_ON)

		val numberOfDaysSinceDisclaimerWasAccepted =
				DateUtils.daysBetween(
						currentTime.timeInMillis,
						disclaimerAcceptedOn)

		// The comparison is strictly greater, so a count of 90 keeps the disclaimer hidden and 91
		// shows it again.
		return numberOfDaysSinceDisclaimerWasAccepted > DISCLAIMER_REACCEPTANCE_PERIOD
	}

	override fun acceptDisclaimer() {
		// Uses the device clock at call time, whereas shouldShowDisclaimer takes the current time
		// as a parameter.
		preferenceStorage.putLong(
				DISCLAIMER_ACCEPTED_ON,
				Calendar.getInstance().timeInMillis)
	}

	companion object {
		/**
		 * Number of days after acceptance before the disclaimer has to be accepted again.
		 */
		private const val DISCLAIMER_REACCEPTANCE_PERIOD = 90
		/**
		 * Public, so code outside the class can use the preference key that holds the acceptance
		 * timestamp.
		 */
		const val DISCLAIMER_ACCEPTED_ON = "DISCLAIMER_ACCEPTED_ON"

		private const val PREF_DESK_NOTES_DISPLAY_OPTIONS = "PREF_DESK_NOTES_DISPLAY_OPTIONS"

		private val TAG = SecurityAnalyzesServicesImpl::class.java.simpleName
	}
}
