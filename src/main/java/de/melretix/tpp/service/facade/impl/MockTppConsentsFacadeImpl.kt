package de.melretix.tpp.service.facade.impl

import de.melretix.core.network.ResultData
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.business.response.LegitimationStateInfoInqResponseBm
import de.melretix.module.tpp.model.business.request.TppLoginRequestBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.tpp.service.facade.TppConsentsFacade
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
 * Keeps no fields, so every instance behaves the same and there is no consent state for
 * resetConsents to clear.
 */
internal class MockTppConsentsFacadeImpl: TppConsentsFacade {

    /**
     * Callers get a thrown error rather than a failed ResultData, so code that only inspects the
     * ResultData will not handle it.
     */
    override suspend fun login(request: TppLoginRequestBm): ResultData<TppLoginResponseBm> {
        TODO("Stub")
    }

    override suspend fun confirmAisConsent(request: TppConfirmAisConsentRequestBm):ResultData<TppConfirmAisConsentResponseBm>{
        TODO("Stub")
    }

    override suspend fun cancelPayment(request: TppCancelPaymentRequestBm): ResultData<TppCancelPaymentResponseBm> {
        TODO("Stub")
    }

    /**
     * The SEPA and SWIFT transfer operations, like the rest, never reach any service, so nothing
     * is submitted.
     */
    override suspend fun addSepaTransfer(request: TppSepaTransferAddRequestBm): ResultData<TppSepaTransferAddResponseBm> {
        TODO("Stub")
    }

    override suspend fun addSwiftTransfer(request: TppSwiftTransferAddRequestBm): ResultData<TppSwiftTransferAddResponseBm> {
        TODO("Stub")
    }

    override suspend fun getExchangeRate(request: ExchangeRateRequestBm): ResultData<ExchangeRateResponseBm> {
        TODO("Stub")
    }

    override suspend fun updateStatus(request: TppStatusUpdaterRequestBm): ResultData<TppStatusUpdaterResponseBm> {
        TODO("Stub")
    }

    /**
     * Although it takes a legitimation request type, this behaves exactly like the TPP operations
     * above and throws on every call.
     */
    override suspend fun getLegitimationStateInfo(request: LegitimationStateInfoInqRequestBm): ResultData<LegitimationStateInfoInqResponseBm> {
        TODO("Stub")
    }

    override suspend fun resetConsents() {
        // Nothing to reset in the mock
    }


}
