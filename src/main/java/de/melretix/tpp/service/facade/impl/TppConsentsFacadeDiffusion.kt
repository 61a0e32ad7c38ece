/*
 * Sends TPP consent, payment and exchange-rate requests over NetworkHelper under the XS2A Android
 * frontend id, and turns the replies into ResultData. Most operations take the same path: a
 * request mapper transforms the business model, the result is wrapped in a CBRequestMessage
 * carrying the handler from awaitMappedResponse, it is sent on a topic named by the customer
 * number, and a response mapper converts the reply. Login and legitimation state use callback
 * services wrapped by awaitResult. Shared global state (TppAppConfiguration.languageCode, the
 * frontend UUID and the credentials map entry) is cleared by resetConsents, which login calls
 * before it starts a new session.
 */
package de.melretix.tpp.service.facade.impl

import de.melretix.core.CBLoginCredentials
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.FrontendUuidManager
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitMappedResponse
import de.melretix.core.network.awaitResult
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.FrontendId
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.tpp.TppLoginService
import de.melretix.module.tpp.model.business.request.TppLoginRequestBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.tpp.TppAppConfiguration
import de.melretix.tpp.service.facade.TppConsentsFacade
import de.melretix.tpp.service.mapper.request.ExchangeRateRequestMapper
import de.melretix.tpp.service.mapper.request.TppCancelPaymentRequestMapper
import de.melretix.tpp.service.mapper.request.TppConfirmAisConsentRequestMapper
import de.melretix.tpp.service.mapper.request.TppSepaTransferAddRequestMapper
import de.melretix.tpp.service.mapper.request.TppStatusUpdaterRequestMapper
import de.melretix.tpp.service.mapper.request.TppSwiftTransferAddRequestMapper
import de.melretix.tpp.service.mapper.response.ExchangeRateResponseMapper
import de.melretix.tpp.service.mapper.response.TppCancelPaymentResponseMapper
import de.melretix.tpp.service.mapper.response.TppConfirmAisConsentResponseMapper
import de.melretix.tpp.service.mapper.response.TppSepaTransferAddResponseMapper
import de.melretix.tpp.service.mapper.response.TppStatusUpdaterResponseMapper
import de.melretix.tpp.service.mapper.response.TppSwiftTransferAddResponseMapper
import de.melretix.tpp.service.model.business.request.ExchangeRateRequestBm
import de.melretix.tpp.service.model.business.request.TppCancelPaymentRequestBm
import de.melretix.tpp.service.model.business.request.TppConfirmAisConsentRequestBm
import de.melretix.tpp.service.model.business.request.TppSepaTransferAddRequestBm
import de.melretix.tpp.service.model.business.request.TppStatusUpdaterRequestBm
import de.melretix.tpp.service.model.business.request.TppSwiftTransferAddRequestBm
import de.melretix.tpp.service.model.business.response.ExchangeRateResponseBm
import de.melretix.tpp.service.model.business.response.TppCancelPaymentResponseBm
import de.melretix.tpp.service.model.business.response.TppConfirmAisConsentResponseBm
import de.melretix.tpp.service.model.business.response.TppSepaTransferAddResponseBm
import de.melretix.tpp.service.model.business.response.TppStatusUpdaterResponseBm
import de.melretix.tpp.service.model.business.response.TppSwiftTransferAddResponseBm

/**
 * Legitimation state queries are delegated to the injected security facade. All other calls go
 * through NetworkHelper or the class's own TppLoginService.
 */
class TppConsentsFacadeDiffusion(private val securityFacade: CCSecurityFacade) : TppConsentsFacade {
    
    /**
     * Created once per facade instance, so every login made through this facade uses the same
     * service object.
     */
    private val loginService = TppLoginService()

    /**
     * All requests are tagged with FrontendId.XS2A_ANDROID, the same id that resetConsents removes
     * from the UUID manager and the credentials map. The nullable topic is passed on as given.
     */
    private fun sendRequest(topicName: String?, message: CBRequestMessage) {
        NetworkHelper.sendWithOptions(
            topicName,
            message,
            frontEndId = FrontendId.XS2A_ANDROID
        )
    }

    /**
     * Clears the frontend session state held in global singletons, so it affects every user of
     * those objects and not only this facade. It makes no network call and returns nothing.
     */
    override suspend fun resetConsents() {
        // Undoes the value that a successful login writes into the configuration.
        TppAppConfiguration.languageCode = ""
        // Removes both the frontend UUID and the credentials entry for this frontend id, so the
        // next request starts without the previous session's identity.
        FrontendUuidManager.remove(FrontendId.XS2A_ANDROID)
        CBLoginCredentials.frontendIdMap.remove(FrontendId.XS2A_ANDROID)
        CCLogger.infoWithClass(TppConsentsFacade::class.java, "TppConsentsFacade", "TPP frontend session ended.")
    }

    /**
     * Turns the security facade's callback-style call into a suspend call that returns ResultData.
     * Success and failure come from awaitResult, not from this method.
     */
    override suspend fun getLegitimationStateInfo(bm: LegitimationStateInfoInqRequestBm): ResultData<LegitimationStateInfoInqResponseBm> {
        return awaitResult {
            securityFacade.getLegitimationState(bm, it)
        }
    }

    /**
     * Failures of any kind come back as ResultData.Failure instead of being thrown. An
     * ErrorResponseBm is passed through as it is, and any other exception is wrapped as its
     * errorCause.
     */
    override suspend fun getExchangeRate(bm: ExchangeRateRequestBm): ResultData<ExchangeRateResponseBm> {
        return try {
            val responseMapper = ExchangeRateResponseMapper()
            val result: ExchangeRateResponseBm =
                awaitMappedResponse(responseMapper) { responseHandler ->
                    val rq = ExchangeRateRequestMapper().transform(bm)
                    val request =
                        CBRequestMessage(
                            request = rq,
                            responseHandler = responseHandler
                        )
                    // The customer number is used as the topic name. For example, a request with
                    // customer number 42 is sent on topic "42".
                    sendRequest(bm.customerNumber, request)
                }
            ResultData.Success(result)
        } catch (e: Exception) {
            // Keeps a server-side error unchanged so callers can read its details, and wraps
            // anything else in a new ErrorResponseBm.
            ResultData.Failure(e as? ErrorResponseBm
                ?: ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Always resets the previous session first, even if the new login then fails, so a failed
     * login leaves no frontend session in place.
     */
    override suspend fun login(bm: TppLoginRequestBm): ResultData<TppLoginResponseBm> {
        // End any previous frontend session before starting a new one
        resetConsents()
        CCLogger.infoWithClass(TppConsentsFacade::class.java, "TppConsentsFacade", "Starting TPP frontend session...")
        // Unlike the mapped operations, login uses awaitResult with TppLoginService's callback, so
        // the service itself produces the Success or Failure value.
        val result = awaitResult {
            loginService.sendTppLoginRequest(bm, it)
        }

        // Only logs and updates configuration. The result is returned unchanged in both branches.
        when (result) {
            is ResultData.Success -> {
                CCLogger.infoWithClass(TppConsentsFacade::class.java, "TppConsentsFacade", "TPP frontend session started.")

                // Stores crmCustomerno as a string in languageCode, or an empty string when
                // crmCustomerno is null, and only after a successful login.
                TppAppConfiguration.languageCode =
                    result.value.crmCustomerno?.toString().orEmpty()
            }
            is ResultData.Failure -> CCLogger.errorWithClass(
                TppConsentsFacade::class.java,
                "TppConsentsFacade",
                "Failed to start TPP frontend session",
                result.exception
            )
        }
        // Callers get the login service's own result, including its exception on failure.
        return result
    }

    /**
     * Same pattern as getExchangeRate, using the status-updater mappers. It is sent on the topic
     * of bm.customerNumber, and any exception becomes a Failure.
     */
    override suspend fun updateStatus(bm: TppStatusUpdaterRequestBm) : ResultData<TppStatusUpdaterResponseBm> {
        return try {
            val responseMapper = TppStatusUpdaterResponseMapper()
            val result: TppStatusUpdaterResponseBm =
                awaitMappedResponse(responseMapper) { responseHandler ->
                    val rq = TppStatusUpdaterRequestMapper().transform(bm)
                    val request =
                        CBRequestMessage(
                            request = rq,
                            responseHandler = responseHandler
                        )
                    sendRequest(bm.customerNumber, request)
                }
            ResultData.Success(result)
        } catch (e: Exception) {
            ResultData.Failure(e as? ErrorResponseBm
                ?: ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Same pattern, using the cancel-payment mappers. An ErrorResponseBm is returned as the
     * Failure, and other exceptions are wrapped.
     */
    override suspend fun cancelPayment(bm: TppCancelPaymentRequestBm) : ResultData<TppCancelPaymentResponseBm> {
        return try {
            val responseMapper = TppCancelPaymentResponseMapper()
            val result: TppCancelPaymentResponseBm =
                awaitMappedResponse(responseMapper) { responseHandler ->
                    val rq = TppCancelPaymentRequestMapper().transform(bm)
                    val request =
                        CBRequestMessage(
                            request = rq,
                            responseHandler = responseHandler
                        )
                    sendRequest(bm.customerNumber, request)
                }
            ResultData.Success(result)
        } catch (e: Exception) {
            ResultData.Failure(e as? ErrorResponseBm
                ?: ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Same pattern, using the AIS consent confirmation mappers. It relies on the same XS2A
     * frontend id and customer-number topic as the others.
     */
    override suspend fun confirmAisConsent(bm: TppConfirmAisConsentRequestBm): ResultData<TppConfirmAisConsentResponseBm> {
        return try {
            val responseMapper = TppConfirmAisConsentResponseMapper()
            val result: TppConfirmAisConsentResponseBm =
                awaitMappedResponse(responseMapper) { responseHandler ->
                    val rq = TppConfirmAisConsentRequestMapper().transform(bm)
                    val request =
                        CBRequestMessage(
                            request = rq,
                            responseHandler = responseHandler
                        )
                    sendRequest(bm.customerNumber, request)
                }
            ResultData.Success(result)
        } catch (e: Exception) {
            ResultData.Failure(e as? ErrorResponseBm
                ?: ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Same pattern, using the SEPA transfer mappers. A new mapper pair is created for each call,
     * so no mapper state is shared between calls.
     */
    override suspend fun addSepaTransfer(bm: TppSepaTransferAddRequestBm): ResultData<TppSepaTransferAddResponseBm> {
        return try {
            val responseMapper = TppSepaTransferAddResponseMapper()
            val result: TppSepaTransferAddResponseBm =
                awaitMappedResponse(responseMapper) { responseHandler ->
                    val rq = TppSepaTransferAddRequestMapper().transform(bm)
                    val request =
                        CBRequestMessage(
                            request = rq,
                            responseHandler = responseHandler
                        )
                    sendRequest(bm.customerNumber, request)
                }
            ResultData.Success(result)
        } catch (e: Exception) {
            ResultData.Failure(e as? ErrorResponseBm
                ?: ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Same pattern, using the SWIFT transfer mappers. Mapping, sending and awaiting all run inside
     * one try, so every failure becomes a Failure.
     */
    override suspend fun addSwiftTransfer(bm: TppSwiftTransferAddRequestBm): ResultData<TppSwiftTransferAddResponseBm> {
        return try {
            val responseMapper = TppSwiftTransferAddResponseMapper()
            val result: TppSwiftTransferAddResponseBm =
                awaitMappedResponse(responseMapper) { responseHandler ->
                    val rq = TppSwiftTransferAddRequestMapper().transform(bm)
                    val request =
                        CBRequestMessage(
                            request = rq,
                            responseHandler = responseHandler
                        )
                    sendRequest(bm.customerNumber, request)
                }
            ResultData.Success(result)
        } catch (e: Exception) {
            ResultData.Failure(e as? ErrorResponseBm
                ?: ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Declared without members.
     */
    companion object
}
