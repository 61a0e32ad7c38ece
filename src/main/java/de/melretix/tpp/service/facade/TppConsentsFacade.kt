/*
 * Declares the suspending calls for consent work: login, exchange rates, SEPA and SWIFT transfer
 * creation, status updates, legitimation state inquiry, payment cancellation and AIS consent
 * confirmation. Every call except resetConsents returns a ResultData wrapping the response model
 * that matches its request. Because each call is declared with suspend, it can only be called from
 * a coroutine or from another suspend function. No call depends on another one in this contract,
 * so it does not require any order.
 */
package de.melretix.tpp.service.facade

import de.melretix.core.network.ResultData
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.tpp.model.business.request.TppLoginRequestBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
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

interface TppConsentsFacade {

    suspend fun login(request: TppLoginRequestBm): ResultData<TppLoginResponseBm>

    suspend fun getExchangeRate(request: ExchangeRateRequestBm): ResultData<ExchangeRateResponseBm>

    suspend fun addSepaTransfer(request: TppSepaTransferAddRequestBm): ResultData<TppSepaTransferAddResponseBm>

    suspend fun addSwiftTransfer(request: TppSwiftTransferAddRequestBm): ResultData<TppSwiftTransferAddResponseBm>

    suspend fun updateStatus(request: TppStatusUpdaterRequestBm): ResultData<TppStatusUpdaterResponseBm>

    /**
     * Unlike the other calls, it returns nothing, so callers get no ResultData to check whether it
     * succeeded.
     */
    suspend fun resetConsents()

    /**
     * This call uses request and response models from the legitimation module, while the other
     * calls use models from the tpp packages.
     */
    suspend fun getLegitimationStateInfo(request: LegitimationStateInfoInqRequestBm): ResultData<LegitimationStateInfoInqResponseBm>

    suspend fun cancelPayment(request: TppCancelPaymentRequestBm): ResultData<TppCancelPaymentResponseBm>

    suspend fun confirmAisConsent(request: TppConfirmAisConsentRequestBm): ResultData<TppConfirmAisConsentResponseBm>

}
