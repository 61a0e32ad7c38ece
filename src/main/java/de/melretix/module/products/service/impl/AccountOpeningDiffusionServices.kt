/*
 * Implements the account-opening service facade. Most methods turn a business request into a
 * service request with a mapper, pass it with a customer number to getResultData, and map the
 * response back with a second mapper. Fortune, country, income and profession lists, plus the
 * MiFID questionnaire, are kept in instance fields once a usable result arrives, and later calls
 * answer from those fields without a network call. prefetchAndCache clears these fields and
 * reloads them in a fixed order. The country list and product config call productResourcesApi
 * directly, using a URL read from the CBConfigHelper handshake values.
 */
package de.melretix.module.products.service.impl

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResultData
import de.melretix.core.network.getResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.products.mapper.request.AddressValidationRequestMapper
import de.melretix.module.products.mapper.request.AnswerMifidSurveyRequestMapper
import de.melretix.module.products.mapper.request.CreateQuoteRequestMapper
import de.melretix.module.products.mapper.request.FortuneListRequestMapper
import de.melretix.module.products.mapper.request.IncomeListRequestMapper
import de.melretix.module.products.mapper.request.KycAverageAuMAndThresholdRequestMapper
import de.melretix.module.products.mapper.request.ProductByTypeRequestMapper
import de.melretix.module.products.mapper.request.ProfessionAndLinesOfBusinessesRequestMapper
import de.melretix.module.products.mapper.request.TinValidationRequestMapper
import de.melretix.module.products.mapper.request.UdpListRequestMapper
import de.melretix.module.products.mapper.response.AddressValidationResponseMapper
import de.melretix.module.products.mapper.response.AnswerMifidSurveyResponseMapper
import de.melretix.module.products.mapper.response.CreateQuoteResponseMapper
import de.melretix.module.products.mapper.response.FortuneListResponseMapper
import de.melretix.module.products.mapper.response.GetMifidSurveyResponseMapper
import de.melretix.module.products.mapper.response.IncomeListResponseMapper
import de.melretix.module.products.mapper.response.KycAverageAuMAndThresholdResponseMapper
import de.melretix.module.products.mapper.response.KycCountryListResponseMapper
import de.melretix.module.products.mapper.response.OptionalProductsDetailsListResponseMapper
import de.melretix.module.products.mapper.response.ProductByTypeResponseMapper
import de.melretix.module.products.mapper.response.ProfessionAndLinesOfBusinessesResponseMapper
import de.melretix.module.products.mapper.response.TinValidationResponseMapper
import de.melretix.module.products.mapper.response.UdpListResponseMapper
import de.melretix.module.products.model.business.request.AddressValidationRequestBm
import de.melretix.module.products.model.business.request.AnswerMifidSurveyRequestBm
import de.melretix.module.products.model.business.request.CreateQuoteRequestBm
import de.melretix.module.products.model.business.request.CrmUserInfoRequestBm
import de.melretix.module.products.model.business.request.FortuneListInqRequestBm
import de.melretix.module.products.model.business.request.GetMifidSurveyRequestBm
import de.melretix.module.products.model.business.request.IncomeListInqRequestBm
import de.melretix.module.products.model.business.request.KycAverageAuMAndThresholdRequestBm
import de.melretix.module.products.model.business.request.ProductByTypeRequestBm
import de.melretix.module.products.model.business.request.ProfessionsAndLinesOfBusinessesRequestBm
import de.melretix.module.products.model.business.request.TinValidateRequestBm
import de.melretix.module.products.model.business.request.UdpListRequestBm
import de.melretix.module.products.model.business.response.AddressValidationResponseBm
import de.melretix.module.products.model.business.response.AnswerMifidSurveyResponseBm
import de.melretix.module.products.model.business.response.CreateQuoteResponseBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.FortuneListInqResponseBm
import de.melretix.module.products.model.business.response.GetMifidSurveyResponseBm
import de.melretix.module.products.model.business.response.IncomeListInqResponseBm
import de.melretix.module.products.model.business.response.KycAverageAuMAndThresholdResponseBm
import de.melretix.module.products.model.business.response.KycCountryListResponseBm
import de.melretix.module.products.model.business.response.ProductByTypeResponseBm
import de.melretix.module.products.model.business.response.ProfessionsAndLinesOfBusinessesInqResponseBm
import de.melretix.module.products.model.business.response.TinValidateResponseBm
import de.melretix.module.products.model.business.response.UdpListResponseBm
import de.melretix.module.products.model.service.request.CrmGetMifidSurveyRequest
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.module.products.service.EuroVisionProductResourcesApi

/**
 * All cached lookups live in plain instance fields, so each instance of this class loads and holds
 * its own copies.
 */
@Suppress("LargeClass")
open class AccountOpeningDiffusionServices(
    private val productResourcesApi: EuroVisionProductResourcesApi,
    private val accountsFacade: CBAccountsFacade
) : AccountOpeningServicesFacade {

    private val networkHelper: NetworkHelper = NetworkHelper

    /**
     * There is no caching, and the customer number is passed on as it is, with no null fallback.
     */
    override suspend fun answerMifidSurveyQuestionnaire(
        bm: AnswerMifidSurveyRequestBm
    ) = getResultData(
        crmCustomerNo = bm.customerNumber,
        request = AnswerMifidSurveyRequestMapper().transform(bm),
        transform = AnswerMifidSurveyResponseMapper()
    )

    /**
     * A null customer number becomes an empty string before the call, and the same rule applies in
     * every method below that uses `?: ""`.
     */
    override suspend fun createProductAccount(bm: CreateQuoteRequestBm) = getResultData(
        crmCustomerNo = bm.customerNumber ?: "",
        request = CreateQuoteRequestMapper().transform(bm),
        transform = CreateQuoteResponseMapper()
    )

    /**
     * This field is null until a successful call returns a non-empty fortune list. While it is
     * null, each call goes to the network.
     */
    private var fortuneListResponse: FortuneListInqResponseBm? = null
    override suspend fun getAvailableAssetRanges(
        bm: FortuneListInqRequestBm,
        offerKey: String?
    ): ResultData<FortuneListInqResponseBm> = try {
        // On a cache hit the caller gets a copy() of the stored value inside a fresh Success, and
        // no request is sent.
        fortuneListResponse?.let {
            ResultData.Success(it.copy())
        } ?: run {
            val request = FortuneListRequestMapper().transform(bm)
            // The arguments are positional here: the customer number, the mapped request, then the
            // response mapper.
            val response = getResultData(bm.customerNumber ?: "", request, FortuneListResponseMapper())
            // Only a non-empty list is kept for later calls
            if (response is ResultData.Success && response.value.fortuneList.isNotEmpty()) {
                fortuneListResponse = response.value
            }
            // A failure or an empty list still goes back to the caller unchanged. It is just not
            // stored, so the next call tries the network again.
            response
        }
    } catch (exception: Exception) {
        // Any exception from the mappers or getResultData becomes a Failure tagged
        // UNHANDLED_EXCEPTION, with the exception kept as its cause.
        ResultData.Failure(
            ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = exception)
        )
    }

    /**
     * Unlike the other caches, this one is checked for non-empty countries when read, and it is
     * returned without copy().
     */
    private var countryListResponse: KycCountryListResponseBm? = null
    override suspend fun getCountriesList() = try {
        // A stored value whose countries list is null or empty counts as missing, so control falls
        // through to a fresh fetch.
        countryListResponse?.takeIf { it.countries?.isNotEmpty() == true }?.let {
            ResultData.Success(it)
        } ?: run {
            // The endpoint is not fixed in code. It is read at call time from the handshake value
            // under this key.
            val url = CBConfigHelper.getInstance().getHandshakeValue("URL_COUNTRY_LIST")
            // The call is run with execute() inside this suspend function, and only the
            // isSuccessful check below decides the outcome.
            val response = productResourcesApi.getCountriesList(url).execute()
            if (response.isSuccessful) {
                // body() is handed to the mapper as it is, even when it is null.
                val result = KycCountryListResponseMapper().transform(response.body())
                // Only a non-empty country list is stored, but an empty one is still returned as a
                // Success.
                result.takeIf { it.countries?.isNotEmpty() == true }?.also { countryListResponse = it }
                ResultData.Success(result)
            } else {
                // A non-successful response yields SERVICE_FAULT_ERROR with no cause attached.
                ResultData.Failure(exception = ErrorResponseBm(ServiceErrors.SERVICE_FAULT_ERROR))
            }
        }
    } catch (exception: Exception) {
        // Here the Failure carries only the exception as its cause, with no UNHANDLED_EXCEPTION
        // code, unlike the other cached lookups.
        ResultData.Failure(
            ErrorResponseBm(errorCause = exception)
        )
    }

    /**
     * This is delegated entirely to the accounts facade, with no mapping or caching here.
     */
    override suspend fun getCrmUserInfo(
        bm: CrmUserInfoRequestBm
    ) = accountsFacade.getCrmUserInfo(bm)

    /**
     * Each UDP list is chosen only by the key string given to getUdpDataList. The token fills the
     * request's first field.
     */
    override suspend fun getIncomeCompositionTypes(userAccessToken: String) = getUdpDataList(
        UdpListRequestBm(userAccessToken, "x_9_income_origin")
    )

    /**
     * This works like the fortune list cache: it is set only by a successful call with a non-empty
     * incomeList.
     */
    private var incomeListResponse: IncomeListInqResponseBm? = null
    override suspend fun getIncomeRanges(
        bm: IncomeListInqRequestBm,
        offerKey: String?
    ) = try {
        // A cache hit returns a copy() of the stored list, and no request is made.
        incomeListResponse?.let {
            ResultData.Success(it.copy())
        } ?: run {
            val request = IncomeListRequestMapper().transform(bm)
            // The result is stored with also() as a side step, so the caller receives the exact
            // ResultData that getResultData produced.
            getResultData(bm.customerNumber ?: "", request, IncomeListResponseMapper())
                .also { if (it is ResultData.Success && it.value.incomeList.isNotEmpty()) incomeListResponse = it.value }
        }
    } catch (exception: Exception) {
        // Exceptions are wrapped the same way as in getAvailableAssetRanges.
        ResultData.Failure(
            ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = exception)
        )
    }

    override suspend fun getInvestmentCompositionTypes(userAccessToken: String) = getUdpDataList(
        UdpListRequestBm(userAccessToken, "x_9_asset_origin")
    )

    override suspend fun getInvestmentRangesList(userAccessToken: String) = getUdpDataList(
        UdpListRequestBm(userAccessToken, "x_9_planned_fixed_assets")
    )

    /**
     * There is no caching, and the customer number is passed through without a null fallback.
     */
    override suspend fun getKycAverageAuMAndThreshold(
        bm: KycAverageAuMAndThresholdRequestBm
    ) = getResultData(
        crmCustomerNo = bm.customerNumber,
        request = KycAverageAuMAndThresholdRequestMapper().transform(bm),
        transform = KycAverageAuMAndThresholdResponseMapper()
    )

    /**
     * Only prefetchAndCache assigns this field. getMifidSurveyQuestionnaire reads it but never
     * stores its own result.
     */
    private var mifidSurveyQuestionnaire: GetMifidSurveyResponseBm? = null
    override suspend fun getMifidSurveyQuestionnaire(
        bm: GetMifidSurveyRequestBm
    ) = mifidSurveyQuestionnaire?.copy()?.let { ResultData.Success(it) }
        ?: getResultData(
            crmCustomerNo = bm.customerNumber,
            request = CrmGetMifidSurveyRequest(),
            transform = GetMifidSurveyResponseMapper()
        )

    /**
     * This returns an empty list as a Success without any request, and the same holds for
     * salutations and settlement day.
     */
    override suspend fun getPersonTitles(): ResultData<UdpListResponseBm> = ResultData.Success(UdpListResponseBm())

    override suspend fun getProductByType(bm: ProductByTypeRequestBm) = getResultData(
        crmCustomerNo = bm.customerNumber ?: "",
        request = ProductByTypeRequestMapper().transform(bm),
        transform = ProductByTypeResponseMapper()
    )

    /**
     * This is not cached: each call reads the URL and fetches the product details again.
     */
    override suspend fun getProductConfig(): ResultData<HashMap<String, String>> = try {
        val url =
            CBConfigHelper.getInstance().getHandshakeValue("CMS_PRODUCT_OPENING_URL")
        val productDetailDateResponse = productResourcesApi.getProductsDetails(url).execute()
        if (productDetailDateResponse.isSuccessful) {
            // The body is cast to a nullable String-to-String map before it is mapped.
            val productDetailsResultSuccessData =
                OptionalProductsDetailsListResponseMapper().transform(
                    productDetailDateResponse.body() as HashMap<String, String>?
                )
            ResultData.Success(productDetailsResultSuccessData)
        } else {
            // A non-successful response maps to SERVICE_FAULT_ERROR, the same as in the country
            // list.
            ResultData.Failure(exception = ErrorResponseBm(ServiceErrors.SERVICE_FAULT_ERROR))
        }
    } catch (exception: Exception) {
        ResultData.Failure(ErrorResponseBm(errorCause = exception))
    }
    /**
     * This field is filled only when a successful response has a non-empty professionList.
     * Otherwise each call fetches again.
     */
    private var professionsAndBusinessResponse: ProfessionsAndLinesOfBusinessesInqResponseBm? = null
    override suspend fun getProfessionAndBusinessList(
        bm: ProfessionsAndLinesOfBusinessesRequestBm
    ) = try {
        // A hit returns a copy() of the stored value, so the network is skipped.
        professionsAndBusinessResponse?.let {
            ResultData.Success(it.copy())
        } ?: run {
            val request = ProfessionAndLinesOfBusinessesRequestMapper().transform(bm)
            val response = getResultData(bm.customerNumber ?: "", request, ProfessionAndLinesOfBusinessesResponseMapper())
            if (response is ResultData.Success && response.value.professionList.isNotEmpty()) {
                professionsAndBusinessResponse = response.value
            }
            response
        }
    } catch (exception: Exception) {
        // Exceptions are wrapped with UNHANDLED_EXCEPTION and kept as the cause.
        ResultData.Failure(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, errorCause = exception))
    }

    override suspend fun getSalutations(): ResultData<UdpListResponseBm> = ResultData.Success(UdpListResponseBm())

    override suspend fun getSettlementDay(): ResultData<UdpListResponseBm> = ResultData.Success(UdpListResponseBm())

    /**
     * The asset composition list comes through the shared UDP path, selected by its key.
     */
    override suspend fun getTotalAssetCompositionTypes(userAccessToken: String) = getUdpDataList(
        UdpListRequestBm(userAccessToken, "x_9_asset_composition")
    )

    override suspend fun getTotalAssetRangesList(userAccessToken: String) = getUdpDataList(
        UdpListRequestBm(userAccessToken, "x_9_total_assets")
    )

    /**
     * Every UDP-keyed getter above ends up here, and nothing from this call is cached.
     */
    override suspend fun getUdpDataList(
        bm: UdpListRequestBm
    ) = getResultData(
        crmCustomerNo = bm.customerNumber,
        request = UdpListRequestMapper().transform(bm),
        transform = UdpListResponseMapper()
    )

    // Drops all cached lookups and loads them again
    override suspend fun prefetchAndCache(userAccessToken: String) {
        // The fields are cleared first, so the calls below cannot return stale values and must
        // each go to the network.
        countryListResponse = null
        fortuneListResponse = null
        professionsAndBusinessResponse = null
        incomeListResponse = null
        mifidSurveyQuestionnaire = null
        // The results of these calls are not used here. Each method stores its own non-empty
        // success, and a failure is returned as a value rather than thrown, so the next load still
        // runs.
        getCountriesList()
        getAvailableAssetRanges(FortuneListInqRequestBm(userAccessToken))
        getProfessionAndBusinessList(ProfessionsAndLinesOfBusinessesRequestBm(userAccessToken))
        getIncomeRanges(IncomeListInqRequestBm(userAccessToken))
        // This call is last, and because mifidSurveyQuestionnaire was just set to null, it always
        // fetches.
        val mifidSurveyResult = getMifidSurveyQuestionnaire(GetMifidSurveyRequestBm(userAccessToken))
        // Only a Success stores the questionnaire, so after a failure the field stays null and
        // later calls keep fetching.
        if (mifidSurveyResult !is ResultData.Failure && mifidSurveyResult is ResultData.Success) {
            mifidSurveyQuestionnaire = mifidSurveyResult.value
        }
    }

    /**
     * The address is validated on every call with no caching, and a null customer number becomes
     * an empty string.
     */
    override suspend fun validateAddress(
        bm: AddressValidationRequestBm
    ) = getResultData(
        crmCustomerNo = bm.customerNumber ?: "",
        request = AddressValidationRequestMapper().transform(bm),
        transform = AddressValidationResponseMapper()
    )

    /**
     * TIN validation follows the same uncached request, call and mapping path as validateAddress.
     */
    override suspend fun validateTin(bm: TinValidateRequestBm) = getResultData(
        crmCustomerNo = bm.customerNumber ?: "",
        request = TinValidationRequestMapper().transform(bm),
        transform = TinValidationResponseMapper()
    )
}
