/*
 * Declares a coroutine-based service contract for girocard handling, customer detail lookup and
 * cash transfers to a credit card. Every method is a suspend function returning a nullable
 * ResultData around a business response model, so callers await the call and must handle both a
 * null result and whatever the ResultData carries.
 */
package de.melretix.module.cards.service

import de.melretix.core.network.ResultData
import de.melretix.module.cards.model.business.request.CancelGiroCardRequestBm
import de.melretix.module.cards.model.business.request.CreditCardCashTransferRequestBm
import de.melretix.module.cards.model.business.request.OrderGiroCardRequestBm
import de.melretix.module.cards.model.business.response.CancelGiroCardResponseBm
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.model.business.response.CreditCardCashTransferResponseBm
import de.melretix.module.cards.model.business.response.GetBasicGirocardsListResponseBm
import de.melretix.module.cards.model.business.response.OrderGiroCardResponseBm
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Only the cash transfer takes a CBServiceOperationMode next to its request model. The girocard
 * list and teaser calls take no arguments, and getCustomerDetails takes just an id string while
 * returning the same CardHolderAddressResponseBm that the card control services use.
 */
interface CamServicesFacade {

    // ##### Bankcards #####

    suspend fun getGiroCards(): ResultData<GetBasicGirocardsListResponseBm>?

    suspend fun orderGiroCard(request: OrderGiroCardRequestBm): ResultData<OrderGiroCardResponseBm>?

    suspend fun cancelGiroCard(request: CancelGiroCardRequestBm): ResultData<CancelGiroCardResponseBm>?

    suspend fun getGiroCardTeaserContent(): ResultData<String>?

    // ##### Customer #####

    suspend fun getCustomerDetails(
        id: String,
    ): ResultData<CardHolderAddressResponseBm>?


    // ##### Cash Transfer to Credit Card #####

    suspend fun transferCashToCreditCard(
        operationMode: CBServiceOperationMode,
        request: CreditCardCashTransferRequestBm,
    ): ResultData<CreditCardCashTransferResponseBm>?

}
