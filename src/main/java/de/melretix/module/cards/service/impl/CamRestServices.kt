/*
 * Provides card services over REST: most calls map a business request to a DTO, call the Retrofit
 * CamServicesApi, and return ResultData.Success or a Failure built from the error body, with
 * thrown exceptions wrapped as Failure. Customer details come from the accounts service and are
 * mapped to a card holder address. Girocard teaser text is loaded from the CMS and kept in
 * giroCardPromo, an instance field shared across calls, so it is cached only for the lifetime of
 * this object.
 */
package de.melretix.module.cards.service.impl

import de.melretix.core.cms.impl.CCCmsContentServiceImpl
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.network.ResultData
import de.melretix.core.network.awaitResult
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.accounts.mapper.CrmUserInfoBmToCardHolderBmMapper
import de.melretix.module.cards.mapper.request.CancelGiroCardRequestMapper
import de.melretix.module.cards.mapper.request.OrderGiroCardRequestMapper
import de.melretix.module.cards.mapper.rest.request.CreditCardCashTransferRequestMapper
import de.melretix.module.cards.mapper.rest.response.BasicGirocardsListResponseMapper
import de.melretix.module.cards.mapper.rest.response.CreditCardCashTransferResponseMapper
import de.melretix.module.cards.model.business.request.CancelGiroCardRequestBm
import de.melretix.module.cards.model.business.request.CreditCardCashTransferRequestBm
import de.melretix.module.cards.model.business.request.OrderGiroCardRequestBm
import de.melretix.module.cards.model.business.response.CancelGiroCardResponseBm
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.model.business.response.CreditCardCashTransferResponseBm
import de.melretix.module.cards.model.business.response.GetBasicGirocardsListResponseBm
import de.melretix.module.cards.model.business.response.OrderGiroCardResponseBm
import de.melretix.module.cards.model.service.rest.response.CreditCardCashTransferResponse
import de.melretix.module.cards.model.service.rest.response.GetBasicGirocardsListResponse
import de.melretix.module.cards.service.CamServicesFacade
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.products.model.business.request.CrmUserInfoRequestBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm

/**
 * Implementation of [CamServicesFacade] using rest
 */
class CamRestServices(
    private val api: CamServicesApi
) : CamServicesFacade {

    /**
     * Cached teaser text, null until the CMS first returns a non-blank, non-placeholder value;
     * once set, later teaser calls return it without a CMS request.
     */
    private var giroCardPromo: String? = null

    override suspend fun orderGiroCard(
        requestBm: OrderGiroCardRequestBm
    ): ResultData<OrderGiroCardResponseBm> {
        // Any exception from mapping or from the network call ends in the catch below, so callers
        // get a Failure rather than a thrown exception.
        return try {
            val requestDto = OrderGiroCardRequestMapper().transform(requestBm)
            val response = api.orderGiroCard(requestBm.accountNo, requestDto)

            if (response.isSuccessful) {
                // The response body is never read; the result only records success, so it is
                // always true on this branch.
                ResultData.Success(OrderGiroCardResponseBm(response.isSuccessful))
            } else ResultData.Failure(
                RestErrorResponseMapper().transform(response.errorBody())
            )

        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }

    override suspend fun transferCashToCreditCard(
        mode: CBServiceOperationMode,
        requestBm: CreditCardCashTransferRequestBm
    ): ResultData<CreditCardCashTransferResponseBm> {
        // The when is used as an expression, so it must cover every mode; adding a mode makes this
        // fail to compile until it is mapped to a path segment. REQ_MTAN maps to an empty segment.
        val actionType = when(mode) {
            CBServiceOperationMode.VALIDATE -> { "validate" }
            CBServiceOperationMode.REQ_MTAN -> { "" }
            CBServiceOperationMode.EXEC -> { "execute" }
            CBServiceOperationMode.REQ_QRCODE -> { "requestqrcode" }
        }
        return try {
            val requestDto = CreditCardCashTransferRequestMapper().transform(requestBm)
            val response = api.transferCashToCreditCard(actionType, requestDto)

            if (response.isSuccessful) {
                // The non-null cast throws if the body is null; the catch below turns that into a
                // Failure.
                ResultData.Success(
                    CreditCardCashTransferResponseMapper().transform(response.body() as CreditCardCashTransferResponse)
                )
            } else ResultData.Failure(
                RestErrorResponseMapper().transform(response.errorBody())
            )

        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }

    override suspend fun cancelGiroCard(
        requestBm: CancelGiroCardRequestBm
    ): ResultData<CancelGiroCardResponseBm> {
        return try {
            val requestDto = CancelGiroCardRequestMapper().transform(requestBm)
            val response = api.cancelGiroCard(requestBm.accountNo, requestDto)

            if (response.isSuccessful) {
                ResultData.Success(CancelGiroCardResponseBm(response.isSuccessful))
            } else ResultData.Failure(
                RestErrorResponseMapper().transform(response.errorBody())
            )

        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }

    override suspend fun getCustomerDetails(
        sessionId: String
    ): ResultData<CardHolderAddressResponseBm> {
        return try {
            val bm = CrmUserInfoRequestBm(sessionId)
            // The accounts service does the lookup; this method only adapts its result type.
            val result: ResultData<CrmUserInfoResponseBm> =
                AccountsServiceFactory.accountServices.getCrmUserInfo(request = bm)
            if(result is ResultData.Success){
                ResultData.Success(CrmUserInfoBmToCardHolderBmMapper().transform(result.value))
            }else{
                // A non-Success result is returned as the Failure it is, so the caller sees the
                // accounts service's own error; a ClassCastException here would be caught below.
                result as ResultData.Failure
            }
        }catch(e: Exception){
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }

    override suspend fun getGiroCardTeaserContent(): ResultData<String> {
        // Cache hit: no CMS request is made.
        if (!giroCardPromo.isNullOrBlank()) {
            return ResultData.Success(giroCardPromo?: "")
        }

        // Content key for the girocard promo.
        val contentTypeDescriptor = CCCmsContentTypeDescriptor(
            "promo_girocard",
            false,
            false
        )

        val cmsService = CCCmsContentServiceImpl.getOrCreateInstance()
        // Suspends until the CMS service reports through the callback passed as it.
        val result = awaitResult {
            cmsService.requestContent(contentTypeDescriptor, it)
        }

        // Success content is returned even when blank or a placeholder; only caching is skipped,
        // so the next call asks the CMS again. For example, "REF_APP-CONTENT" is returned but not
        // cached, because the prefix check ignores case.
        return if (result is ResultData.Success) {
            val contentString = result.value
            // prevent caching this placeholder
            if (!contentString.isBlank() &&
                !contentString.startsWith("ref_app-content", ignoreCase = true)
            ) {
                giroCardPromo = contentString
            }
            ResultData.Success(contentString)
        } else {
            // A failed CMS result is returned unchanged and leaves the cache as it was.
            result
        }
    }

    override suspend fun getGiroCards(): ResultData<GetBasicGirocardsListResponseBm> {
        return try {
            val response = api.getGiroCards()

            if (response.isSuccessful) {
                // A null body makes this cast throw, which the catch turns into a Failure.
                val dto = BasicGirocardsListResponseMapper()
                    .transform(response.body() as GetBasicGirocardsListResponse)

                ResultData.Success(dto)
            } else ResultData.Failure(
                RestErrorResponseMapper().transform(response.errorBody())
            )

        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }
}
