package de.melretix.module.cards.service.impl.mock

import android.content.Context
import de.melretix.core.network.ResultData
import de.melretix.module.cards.model.business.request.CancelGiroCardRequestBm
import de.melretix.module.cards.model.business.request.CreditCardCashTransferRequestBm
import de.melretix.module.cards.model.business.request.OrderGiroCardRequestBm
import de.melretix.module.cards.model.business.response.CancelGiroCardResponseBm
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.model.business.response.CreditCardCashTransferResponseBm
import de.melretix.module.cards.model.business.response.GetBasicGirocardsListResponseBm
import de.melretix.module.cards.model.business.response.OrderGiroCardResponseBm
import de.melretix.module.cards.service.CamServicesFacade
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Stub of the card asset management service facade.
 * Every operation throws NotImplementedError.
 */
internal class MockCamServices(context: Context) : CamServicesFacade {

    override suspend fun getCustomerDetails(customerNumber: String): ResultData<CardHolderAddressResponseBm> {
        TODO("Stub")
    }

    override suspend fun getGiroCardTeaserContent(): ResultData<String> {
        TODO("Stub")
    }

    override suspend fun transferCashToCreditCard(
        mode: CBServiceOperationMode,
        bm: CreditCardCashTransferRequestBm
    ): ResultData<CreditCardCashTransferResponseBm> {
        TODO("Stub")
    }

    override suspend fun getGiroCards(): ResultData<GetBasicGirocardsListResponseBm> {
        TODO("Stub")
    }

    /**
     * The order request is never read, so no order is placed.
     */
    override suspend fun orderGiroCard(bm: OrderGiroCardRequestBm): ResultData<OrderGiroCardResponseBm> {
        TODO("Stub")
    }

    /**
     * The cancel request is never read either, and the call throws like the others.
     */
    override suspend fun cancelGiroCard(
        bm: CancelGiroCardRequestBm
    ): ResultData<CancelGiroCardResponseBm> {
        TODO("Stub")
    }
}
