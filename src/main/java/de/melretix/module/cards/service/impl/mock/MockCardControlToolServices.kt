package de.melretix.module.cards.service.impl.mock

import android.content.Context
import de.melretix.core.network.ResultData
import de.melretix.module.cards.model.business.request.CancelGiroCardRequestBm
import de.melretix.module.cards.model.business.request.CardDetailsRequestBm
import de.melretix.module.cards.model.business.request.CardHolderAddressRequestBm
import de.melretix.module.cards.model.business.request.CardReplacementFeeRequestBm
import de.melretix.module.cards.model.business.request.CardTransactionControlsRequestBm
import de.melretix.module.cards.model.business.request.CountryListRequestBm
import de.melretix.module.cards.model.business.request.CreditCardCashTransferRequestBm
import de.melretix.module.cards.model.business.request.OrderGiroCardRequestBm
import de.melretix.module.cards.model.business.request.OrderReplacementCardRequestBm
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CancelGiroCardResponseBm
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.model.business.response.CardReplacementFeeResponseBm
import de.melretix.module.cards.model.business.response.CardTransactionControlsResponseBm
import de.melretix.module.cards.model.business.response.CountryListResponseBm
import de.melretix.module.cards.model.business.response.CreditCardCashTransferResponseBm
import de.melretix.module.cards.model.business.response.GetBasicGirocardsListResponseBm
import de.melretix.module.cards.model.business.response.OrderGiroCardResponseBm
import de.melretix.module.cards.model.business.response.OrderReplacementCardResponseBm
import de.melretix.module.cards.model.business.response.UpdateCardControlsResponseBm
import de.melretix.module.cards.service.CamServicesFacade
import de.melretix.module.cards.service.CardControlToolServices
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * The suppression covers the context parameter, which no member here reads.
 */
@Suppress("UNUSED_PARAMETER")
internal class MockCardControlToolServices(context: Context) :
    CardControlToolServices,CamServicesFacade {

    /**
     * Returns a plain model rather than ResultData, so there is no failure value to return;
     * calling it throws NotImplementedError.
     */
    override suspend fun getCardDetails(bm: CardDetailsRequestBm): CardDetailsResponseBm {
        TODO("Stub")
    }

    override suspend fun getCardHolderAddress(bm: CardHolderAddressRequestBm): CardHolderAddressResponseBm {
        TODO("Stub")
    }

    /**
     * Shares its signature with the member of the same name in MockCamServices, and the call
     * throws the same way.
     */
    override suspend fun getCustomerDetails(customerNumber: String): ResultData<CardHolderAddressResponseBm> {
        TODO("Stub")
    }

    override suspend fun getCardSettings(bm: CardTransactionControlsRequestBm): CardTransactionControlsResponseBm {
        TODO("Stub")
    }

    override suspend fun getCardReplacementFee(bm: CardReplacementFeeRequestBm): CardReplacementFeeResponseBm {
        TODO("Stub")
    }

    override suspend fun updateCardTransactionControl(bm: UpdateCardControlsRequestBm): UpdateCardControlsResponseBm {
        TODO("Stub")
    }

    /**
     * Of the card control calls here, this is the only one typed with ResultData; it still throws
     * rather than returning one.
     */
    override suspend fun orderReplacementCard(bm: OrderReplacementCardRequestBm): ResultData<OrderReplacementCardResponseBm> {
        TODO("Stub")
    }

    override suspend fun getGiroCardTeaserContent(): ResultData<String> {
        TODO("Stub")
    }

    /**
     * The mode argument is ignored here just as in MockCamServices.
     */
    override suspend fun transferCashToCreditCard(
        mode: CBServiceOperationMode,
        bm: CreditCardCashTransferRequestBm
    ): ResultData<CreditCardCashTransferResponseBm> {
        TODO("Stub")
    }

    /**
     * No country list is produced, so a caller that fills a country picker from this gets an
     * exception instead of an empty list.
     */
    override suspend fun getCountryList(bm: CountryListRequestBm): CountryListResponseBm {
        TODO("Stub")
    }

    override suspend fun getGiroCards(): ResultData<GetBasicGirocardsListResponseBm> {
        TODO("Stub")
    }

    override suspend fun orderGiroCard(bm: OrderGiroCardRequestBm): ResultData<OrderGiroCardResponseBm> {
        TODO("Stub")
    }

    /**
     * Like every other member here, this throws before reading its request.
     */
    override suspend fun cancelGiroCard(
        bm: CancelGiroCardRequestBm
    ): ResultData<CancelGiroCardResponseBm> {
        TODO("Stub")
    }


}
