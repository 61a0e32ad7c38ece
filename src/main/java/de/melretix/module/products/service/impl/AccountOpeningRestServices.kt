/*
 * Implements the account-opening service calls over REST on top of
 * AccountOpeningDiffusionServices, turning business request models into middleware requests
 * through mapper classes and turning the responses back into business models. The calls share one
 * path: map the request, call AccountOpeningApi or WemoProductResourcesApi, and wrap the mapped
 * body of a successful response in ResultData.Success. An unsuccessful response becomes
 * ResultData.Failure through getFailureInfo, and a thrown exception becomes a Failure that carries
 * it. Lookup lists such as countries, income and asset ranges, professions, titles and the MiFID
 * survey are held in nullable fields, and a getter serves the held value while its list is
 * non-empty and fetches again otherwise. prefetchAndCache clears most of these fields and then
 * calls the getters one after another to refill them.
 */
package de.melretix.module.products.service.impl

import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.products.mapper.request.ProductByTypeRequestMapper
import de.melretix.module.products.mapper.request.rest.AddressValidationRequestMapper
import de.melretix.module.products.mapper.request.rest.AnswerMifidSurveyRequestMapper
import de.melretix.module.products.mapper.request.rest.CreateQuoteRequestMapper
import de.melretix.module.products.mapper.request.rest.TinValidationRequestMapper
import de.melretix.module.products.mapper.response.AddressValidationResponseMapper
import de.melretix.module.products.mapper.response.CreateQuoteResponseMapper
import de.melretix.module.products.mapper.response.CrmUserInfoResponseMapper
import de.melretix.module.products.mapper.response.KycAverageAuMAndThresholdResponseMapper
import de.melretix.module.products.mapper.response.ProductByTypeResponseMapper
import de.melretix.module.products.mapper.response.TinValidationResponseMapper
import de.melretix.module.products.mapper.response.UdpListResponseMapper
import de.melretix.module.products.mapper.response.UdpListToFortuneRangeMapper
import de.melretix.module.products.mapper.response.UdpListToIncomeListMapper
import de.melretix.module.products.mapper.response.UdpListToProfessionsMapper
import de.melretix.module.products.mapper.response.rest.CountriesListResponseMapper
import de.melretix.module.products.mapper.response.rest.GetMifidSurveyResponseMapper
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
import de.melretix.module.products.model.service.response.EsbUdpListResponse
import de.melretix.module.products.model.service.response.CrmGetProductByTypeResponse
import de.melretix.module.products.model.service.response.MWAddressValidationResponse
import de.melretix.module.products.model.service.response.MwCrmCreateQuoteResponse
import de.melretix.module.products.model.service.response.MwCrmTinValidateResponse
import de.melretix.module.products.model.service.response.MwCrmUserInfoResponse
import de.melretix.module.products.model.service.response.MwKycAverageAuMAndThresholdResponse
import de.melretix.module.products.model.service.response.rest.CrmGetMifidSurveyResponse
import de.melretix.module.products.model.service.response.rest.MwCountriesListResponse
import de.melretix.module.products.service.AccountOpeningApi
import de.melretix.module.products.service.EuroVisionProductResourcesApi
import de.melretix.module.products.service.WemoProductResourcesApi

import retrofit2.Response

/**
 * Keeps the two REST APIs for its own overrides and hands productResourcesApi and accountsFacade
 * to the parent class. The cache fields below are plain vars with no synchronization in this
 * class, so every coroutine calling into one instance shares their state.
 */
class AccountOpeningRestServices(
    private val accountOpeningApi: AccountOpeningApi,
    private val wemoProductResourcesApi: WemoProductResourcesApi,
    productResourcesApi: EuroVisionProductResourcesApi,
    accountsFacade: CBAccountsFacade
) : AccountOpeningDiffusionServices(productResourcesApi, accountsFacade) {

    /**
     * Set only when a fetched list has countries. Unlike the other caches, prefetchAndCache does
     * not reset it, and no other code in this class clears it, so once filled it stays for the
     * life of the instance.
     */
    private var countryListResponse: KycCountryListResponseBm? = null
    /**
     * The UdpListResponseBm caches are written by getUdpDataList according to the request id and
     * read through getCachedOrLatestUdpList. A null value and an empty listItems both count as not
     * loaded.
     */
    private var incomeOriginListCache: UdpListResponseBm? = null
    private var investmentCompositionListCache: UdpListResponseBm? = null
    private var investmentRangesListCache: UdpListResponseBm? = null
    /**
     * Written by getAvailableAssetRanges with whatever its mapper returns. An empty fortuneList
     * counts as not loaded, so the next call fetches again.
     */
    private var availableAssetsListCache: FortuneListInqResponseBm? = null
    private var totalCompositionTypesListCache: UdpListResponseBm? = null
    private var totalAssetsRangeListCache: UdpListResponseBm? = null
    /**
     * Written by getIncomeRanges even when its list is empty; it is served only while incomeList
     * is non-empty.
     */
    private var incomeRangesCache: IncomeListInqResponseBm? = null
    /**
     * Served only while professionList is non-empty; any other state makes
     * getProfessionAndBusinessList fetch again.
     */
    private var professionsListCache: ProfessionsAndLinesOfBusinessesInqResponseBm? = null
    private var salutationCache: UdpListResponseBm? = null
    private var personTitleCache: UdpListResponseBm? = null
    private var settlementDayCache: UdpListResponseBm? = null
    /**
     * prefetchAndCache does not reset this field, so a questionnaire loaded once is served again
     * after a later prefetch for as long as its surveyQuestionnaire list is non-empty.
     */
    private var surveyQuestionnaire: GetMifidSurveyResponseBm? = null

    /**
     * Receives the cache's current value, not the field, so it never writes the cache itself.
     * Filling happens inside getUdpDataList, which stores the result only when updRequest.id
     * matches one of its when branches. Example: a null cache, or one whose listItems is empty,
     * triggers a REST call, while a cache holding three items is returned as Success without any
     * request.
     */
    private suspend fun getCachedOrLatestUdpList(
        cache: UdpListResponseBm?,
        updRequest: UdpListRequestBm
    ) = if (cache?.listItems.isNullOrEmpty()) {
        getUdpDataList(updRequest)
    } else {
        ResultData.Success(cache)
    }

    /**
     * Builds a Failure from a non-2xx response by parsing its error body. When the mapper yields
     * null, an empty ErrorResponseBm is used, so callers always get a non-null error object.
     */
    private fun getFailureInfo(response: Response<*>): ResultData.Failure {
        val errorData: ErrorResponseBm? =
            RestErrorResponseMapper().transform(response.errorBody())
        return ResultData.Failure(errorData ?: ErrorResponseBm())
    }

    /**
     * Resets the list caches first so each getter below misses its cache and fetches fresh data;
     * countryListResponse, salutationCache and surveyQuestionnaire are not reset here. The getters
     * run one after another, each suspending until its call ends, and their results are discarded.
     * A failed fetch therefore leaves only its own cache empty and does not stop the fetches after
     * it.
     */
    override suspend fun prefetchAndCache(customerNumber: String) {
        investmentCompositionListCache = null
        incomeOriginListCache = null
        totalCompositionTypesListCache = null
        investmentRangesListCache = null
        totalAssetsRangeListCache = null
        availableAssetsListCache = null
        incomeRangesCache = null
        professionsListCache = null
        personTitleCache = null
        settlementDayCache = null

        getCountriesList()
        // igmXmlTable is left out here and in the getAvailableAssetRanges call below, so the
        // default value from the overridden declaration applies.
        getIncomeRanges(IncomeListInqRequestBm(customerNumber))
        getProfessionAndBusinessList(
            ProfessionsAndLinesOfBusinessesRequestBm(customerNumber)
        )
        getAvailableAssetRanges(FortuneListInqRequestBm(customerNumber))
        getIncomeCompositionTypes(customerNumber)
        getInvestmentRangesList(customerNumber)
        getInvestmentCompositionTypes(customerNumber)
        getTotalAssetRangesList(customerNumber)
        getTotalAssetCompositionTypes(customerNumber)

        // surveyQuestionnaire is not reset above, so this call reaches the network only when the
        // held questionnaire is missing or empty.
        getMifidSurveyQuestionnaire(GetMifidSurveyRequestBm(customerNumber))
        getPersonTitles()
        getSettlementDay()
    }

    /**
     * A successful body may be null and is passed to TinValidationResponseMapper as it is; the
     * result is not cached, so every check reaches the server.
     */
    override suspend fun validateTin(request: TinValidateRequestBm): ResultData<TinValidateResponseBm> {
        return try {
            val mwRequest = TinValidationRequestMapper().transform(request)
            val restResponse =
                accountOpeningApi.validateTin(mwRequest)

            if (restResponse.isSuccessful) {
                val clientData: MwCrmTinValidateResponse? = restResponse.body()
                ResultData.Success(TinValidationResponseMapper().transform(clientData))
            } else {
                getFailureInfo(restResponse)
            }
        } catch (e: Exception) {
            // Any exception from request mapping, the call or response mapping lands here and is
            // kept as errorCause instead of propagating to the caller.
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Follows the same map, call and map-back sequence as validateTin, and its result is never
     * cached.
     */
    override suspend fun createProductAccount(request: CreateQuoteRequestBm):
        ResultData<CreateQuoteResponseBm> =
        try {
            val mwRequest = CreateQuoteRequestMapper().transform(request)
            val restResponse = accountOpeningApi.createQuote(mwRequest)

            if (restResponse.isSuccessful) {
                val quoteResponse: MwCrmCreateQuoteResponse? = restResponse.body()
                ResultData.Success(CreateQuoteResponseMapper().transform(quoteResponse))
            } else {
                getFailureInfo(restResponse)
            }
        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }

    /**
     * request is not used because the questionnaire call takes no arguments, so one cached
     * questionnaire is served whatever customer number the request carries.
     */
    override suspend fun getMifidSurveyQuestionnaire(request: GetMifidSurveyRequestBm): ResultData<GetMifidSurveyResponseBm> {
        // Reading the field once makes the emptiness check and the returned value refer to the
        // same object, even if the field is reassigned in between.
        val localSurveyQuestionnaire = surveyQuestionnaire

        return if (!localSurveyQuestionnaire?.surveyQuestionnaire.isNullOrEmpty()) {
            ResultData.Success(localSurveyQuestionnaire)
        } else {
            try {
                val restResponse = wemoProductResourcesApi.getMifidSurveyQuestionnaire()

                if (restResponse.isSuccessful) {
                    val remoteResponse: CrmGetMifidSurveyResponse? = restResponse.body()
                    val bmResponse = GetMifidSurveyResponseMapper().transform(remoteResponse)
                    // Stored even when the mapped questionnaire is empty; the check above then
                    // treats it as absent, and the next call fetches again.
                    surveyQuestionnaire = bmResponse
                    ResultData.Success(bmResponse)
                } else {
                    getFailureInfo(restResponse)
                }
            } catch (e: Exception) {
                ResultData.Failure(ErrorResponseBm(errorCause = e))
            }
        }
    }

    /**
     * The outcome is reported through the Boolean in AnswerMifidSurveyResponseBm. An HTTP error
     * status still yields Success with false, only an exception produces a Failure, and the
     * response body is never read.
     */
    override suspend fun answerMifidSurveyQuestionnaire(request: AnswerMifidSurveyRequestBm): ResultData<AnswerMifidSurveyResponseBm> {
        return try {
            val mwRequest = AnswerMifidSurveyRequestMapper().transform(request)
            val restResponse = accountOpeningApi.answerMifidSurvey(mwRequest)
            ResultData.Success(AnswerMifidSurveyResponseBm(restResponse.isSuccessful))
        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * A null customerNumber is sent as an empty string, so the call is still made.
     */
    override suspend fun getCrmUserInfo(request: CrmUserInfoRequestBm): ResultData<CrmUserInfoResponseBm> {
        return try {
            val restResponse =
                accountOpeningApi.getCustomerDetails(
                    request.customerNumber.orEmpty()
                )

            if (restResponse.isSuccessful) {
                val clientData: MwCrmUserInfoResponse? = restResponse.body()
                // The mapper gets a day.month.four-digit-year pattern as a constructor argument;
                // this is the only mapper in the class built with a format.
                ResultData.Success(CrmUserInfoResponseMapper("dd.MM.yyyy").transform(clientData))
            } else {
                getFailureInfo(restResponse)
            }
        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }
    }

    /**
     * Fetches one list by request.id; the other value in the request is not sent. The when below
     * is what fills the list caches, so a getter's id must match a branch exactly for its cache to
     * fill. For an id with no branch, the list is still returned as Success, but nothing is
     * stored.
     */
    override suspend fun getUdpDataList(request: UdpListRequestBm): ResultData<UdpListResponseBm> =
        try {
            val restResponse = wemoProductResourcesApi.getUdpLists(request.id)

            if (restResponse.isSuccessful) {
                val restBody: EsbUdpListResponse? = restResponse.body()
                val bmResponse = UdpListResponseMapper().transform(restBody)

                // keep the fetched list in the cache that belongs to its identifier
                when (request.id) {
                    "x_9_planned_fixed_assets" -> {
                        investmentRangesListCache = bmResponse
                    }
                    "x_9_asset_composition" -> {
                        totalCompositionTypesListCache = bmResponse
                    }
                    "x_9_person_title" -> {
                        personTitleCache = bmResponse
                    }
                    "x_cca_settlement_day" -> {
                        settlementDayCache = bmResponse
                    }
                    "x_9_total_assets" -> {
                        totalAssetsRangeListCache = bmResponse
                    }
                    "x_9_asset_origin" -> {
                        investmentCompositionListCache = bmResponse
                    }
                    "x_9_income_origin" -> {
                        incomeOriginListCache = bmResponse
                    }
                }

                ResultData.Success(bmResponse)
            } else {
                getFailureInfo(restResponse)
            }
        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }

    /**
     * Served from totalAssetsRangeListCache, which the x_9_total_assets branch of getUdpDataList
     * fills. request only goes into the request model and does not reach the REST call.
     */
    override suspend fun getTotalAssetRangesList(request: String): ResultData<UdpListResponseBm> =
        getCachedOrLatestUdpList(
            totalAssetsRangeListCache,
            UdpListRequestBm(request, "x_9_total_assets")
        )

    override suspend fun getProductByType(request: ProductByTypeRequestBm): ResultData<ProductByTypeResponseBm> =
        try {
            // Blank values such as an empty string or three spaces become null, so the API
            // receives null rather than a blank customer number.
            val customerNumber = if (request.customerNumber.isNullOrBlank()) {
                null
            } else {
                request.customerNumber
            }

            // The mapper turns the request into the CRM type values read below: customerKind.type,
            // customerType.type and productType.
            val type = ProductByTypeRequestMapper().transform(request)

            val crmCustomerKindType = type.customerKind.type
            val crmCustomerType = type.customerType.type
            val crmCProductType = type.productType
            val clientIdentifier = request.clientIdentifier
            // The arguments are positional, and customer type comes before customer kind here.
            // Reordering them would send each value in the other's place.
            val restResponse =
                accountOpeningApi.getProducts(
                    customerNumber,
                    crmCustomerType,
                    crmCustomerKindType,
                    crmCProductType,
                    clientIdentifier
                )

            if (restResponse.isSuccessful) {
                val productResponse: CrmGetProductByTypeResponse? = restResponse.body()
                val bmResponse = ProductByTypeResponseMapper().transform(productResponse)
                ResultData.Success(bmResponse)
            } else {
                getFailureInfo(restResponse)
            }
        } catch (ex: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = ex))
        }

    override suspend fun validateAddress(request: AddressValidationRequestBm): ResultData<AddressValidationResponseBm> =
        try {
            // Same sequence as validateTin: map, call, then map the possibly null body back.
            // Address results are not cached.
            val mwRequest = AddressValidationRequestMapper().transform(request)
            val restResponse = accountOpeningApi.validateAddress(mwRequest)

            if (restResponse.isSuccessful) {
                val mwAddressResponse: MWAddressValidationResponse? = restResponse.body()
                val bmResponse = AddressValidationResponseMapper().transform(mwAddressResponse)
                ResultData.Success(bmResponse)
            } else {
                getFailureInfo(restResponse)
            }
        } catch (ex: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = ex))
        }

    /**
     * The cache check sits inside the try, unlike the checks in the range and profession getters
     * below.
     */
    override suspend fun getCountriesList(): ResultData<KycCountryListResponseBm> =
        try {
            // The !! below relies on this check, because a non-empty countries list can only come
            // from a non-null field.
            if (!countryListResponse?.countries.isNullOrEmpty()) {
                ResultData.Success(countryListResponse!!)
            } else {
                val restResponse = wemoProductResourcesApi.getCountries()

                if (restResponse.isSuccessful) {
                    val countryListResponseEsb: MwCountriesListResponse? =
                        restResponse.body()
                    // An empty mapped list is still returned as Success but not cached, so the
                    // next call asks the server again. A non-empty list is kept for all later
                    // calls.
                    CountriesListResponseMapper().transform(countryListResponseEsb).run {
                        if (!countries.isNullOrEmpty()) {
                            countryListResponse = this
                        }
                        ResultData.Success(this)
                    }
                } else {
                    getFailureInfo(restResponse)
                }
            }
        } catch (ex: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = ex))
        }

    /**
     * request is not used: the list always comes from the fixed x_9_liquid_capital id, and
     * igmXmlTable is handed to the mapper. The cache check sits outside the try, and whatever the
     * mapper returns is cached, though an empty fortuneList is fetched again next time.
     */
    override suspend fun getAvailableAssetRanges(request: FortuneListInqRequestBm, igmXmlTable: String?):
        ResultData<FortuneListInqResponseBm> =
        if (!availableAssetsListCache?.fortuneList.isNullOrEmpty()) {
            ResultData.Success(availableAssetsListCache!!)
        } else {
            try {
                val restResponse =
                    wemoProductResourcesApi.getUdpLists("x_9_liquid_capital")

                if (restResponse.isSuccessful) {
                    val responseEsb: EsbUdpListResponse? = restResponse.body()
                    UdpListToFortuneRangeMapper(igmXmlTable).transform(responseEsb)
                        .run {
                            availableAssetsListCache = this
                            ResultData.Success(this)
                        }
                } else {
                    getFailureInfo(restResponse)
                }
            } catch (e: Exception) {
                ResultData.Failure(ErrorResponseBm(errorCause = e))
            }
        }

    /**
     * request is not used; professions come from the fixed x_prof_lob id. Whatever the mapper
     * returns is cached, and an empty professionList is refetched on the next call.
     */
    override suspend fun getProfessionAndBusinessList(request: ProfessionsAndLinesOfBusinessesRequestBm):
        ResultData<ProfessionsAndLinesOfBusinessesInqResponseBm> =
        if (!professionsListCache?.professionList.isNullOrEmpty()) {
            ResultData.Success(professionsListCache!!)
        } else {
            try {
                val restResponse =
                    wemoProductResourcesApi.getUdpLists("x_prof_lob")

                if (restResponse.isSuccessful) {
                    val responseEsb: EsbUdpListResponse? = restResponse.body()
                    UdpListToProfessionsMapper().transform(responseEsb).run {
                        professionsListCache = this
                        ResultData.Success(this)
                    }
                } else {
                    getFailureInfo(restResponse)
                }
            } catch (e: Exception) {
                ResultData.Failure(ErrorResponseBm(errorCause = e))
            }
        }

    /**
     * request is not used; ranges come from the fixed x_9_income_asset id, with igmXmlTable passed
     * to UdpListToIncomeListMapper. The cache check sits outside the try, as in
     * getAvailableAssetRanges.
     */
    override suspend fun getIncomeRanges(request: IncomeListInqRequestBm, igmXmlTable: String?): ResultData<IncomeListInqResponseBm> =
        if (!incomeRangesCache?.incomeList.isNullOrEmpty()) {
            ResultData.Success(incomeRangesCache!!)
        } else {
            try {
                val restResponse =
                    wemoProductResourcesApi.getUdpLists("x_9_income_asset")

                if (restResponse.isSuccessful) {
                    val responseEsb: EsbUdpListResponse? = restResponse.body()
                    UdpListToIncomeListMapper(igmXmlTable).transform(responseEsb)
                        .run {
                            incomeRangesCache = this
                            ResultData.Success(this)
                        }
                } else {
                    getFailureInfo(restResponse)
                }
            } catch (e: Exception) {
                ResultData.Failure(ErrorResponseBm(errorCause = e))
            }
        }

    /**
     * Same pattern as getTotalAssetRangesList. The id x_9_income_origin matches the branch that
     * fills incomeOriginListCache.
     */
    override suspend fun getIncomeCompositionTypes(request: String): ResultData<UdpListResponseBm> =
        getCachedOrLatestUdpList(
            incomeOriginListCache,
            UdpListRequestBm(request, "x_9_income_origin")
        )

    /**
     * The id x_9_planned_fixed_assets matches the branch in getUdpDataList that fills
     * investmentRangesListCache.
     */
    override suspend fun getInvestmentRangesList(request: String): ResultData<UdpListResponseBm> =
        getCachedOrLatestUdpList(
            investmentRangesListCache,
            UdpListRequestBm(request, "x_9_planned_fixed_assets")
        )

    /**
     * The id x_9_asset_origin fills investmentCompositionListCache through getUdpDataList.
     */
    override suspend fun getInvestmentCompositionTypes(request: String): ResultData<UdpListResponseBm> =
        getCachedOrLatestUdpList(
            investmentCompositionListCache,
            UdpListRequestBm(request, "x_9_asset_origin")
        )

    /**
     * The id x_9_asset_composition fills totalCompositionTypesListCache through getUdpDataList.
     */
    override suspend fun getTotalAssetCompositionTypes(request: String): ResultData<UdpListResponseBm> =
        getCachedOrLatestUdpList(
            totalCompositionTypesListCache,
            UdpListRequestBm(request, "x_9_asset_composition")
        )

    /**
     * request is not used and the result is not cached, so every call reaches the server.
     */
    override suspend fun getKycAverageAuMAndThreshold(request: KycAverageAuMAndThresholdRequestBm): ResultData<KycAverageAuMAndThresholdResponseBm> =
        try {
            val restResponse =
                accountOpeningApi.getAverageAuM()

            if (restResponse.isSuccessful) {
                val esbResponse: MwKycAverageAuMAndThresholdResponse? =
                    restResponse.body()
                ResultData.Success(KycAverageAuMAndThresholdResponseMapper().transform(esbResponse))
            } else {
                getFailureInfo(restResponse)
            }
        } catch (e: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = e))
        }

    /**
     * The first request value is empty because getUdpDataList sends only the id; the two getters
     * below do the same.
     */
    override suspend fun getSalutations(): ResultData<UdpListResponseBm> =
        getCachedOrLatestUdpList(salutationCache, UdpListRequestBm("", "Salutation"))

    override suspend fun getPersonTitles(): ResultData<UdpListResponseBm> =
        getCachedOrLatestUdpList(personTitleCache, UdpListRequestBm("", "x_9_person_title"))

    override suspend fun getSettlementDay(): ResultData<UdpListResponseBm> =
        getCachedOrLatestUdpList(settlementDayCache, UdpListRequestBm("", "x_cca_settlement_day"))
}
