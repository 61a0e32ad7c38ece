/*
 * Defines the business-level contract for account opening: customer info, product configuration
 * and lookup, quote creation, TIN and address validation, and the MiFID survey. It also covers
 * lookup lists such as countries, titles, salutations, settlement days, and asset, investment and
 * income ranges. Each method is a suspend function, and all of them except prefetchAndCache return
 * ResultData around a Bm model. This keeps callers apart from the Mw, Crm and Esb service types
 * used by the Retrofit interfaces. The interface itself sets no order in which the calls must be
 * made.
 */
package de.melretix.module.products.service

import de.melretix.core.network.ResultData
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

import java.util.HashMap

interface AccountOpeningServicesFacade {

    suspend fun getCrmUserInfo(request: CrmUserInfoRequestBm): ResultData<CrmUserInfoResponseBm>

    /**
     * Takes no arguments and returns a plain string map rather than a Bm model, so callers read
     * configuration values by key.
     */
    suspend fun getProductConfig(): ResultData<HashMap<String, String>>

    suspend fun getProductByType(request: ProductByTypeRequestBm): ResultData<ProductByTypeResponseBm>

    /**
     * Takes a CreateQuoteRequestBm and returns a CreateQuoteResponseBm, so opening a product
     * account is expressed as creating a quote.
     */
    suspend fun createProductAccount(request: CreateQuoteRequestBm): ResultData<CreateQuoteResponseBm>

    suspend fun validateTin(request: TinValidateRequestBm): ResultData<TinValidateResponseBm>

    suspend fun validateAddress(request: AddressValidationRequestBm): ResultData<AddressValidationResponseBm>

    suspend fun answerMifidSurveyQuestionnaire(request: AnswerMifidSurveyRequestBm): ResultData<AnswerMifidSurveyResponseBm>

    suspend fun getMifidSurveyQuestionnaire(request: GetMifidSurveyRequestBm): ResultData<GetMifidSurveyResponseBm>

    /**
     * The null default for customerNo belongs to the interface. Kotlin overrides inherit it and
     * cannot declare their own, so a caller that omits the argument always passes null.
     */
    suspend fun getAvailableAssetRanges(
        request: FortuneListInqRequestBm,
        customerNo: String? = null
    ): ResultData<FortuneListInqResponseBm>

    suspend fun getProfessionAndBusinessList(request: ProfessionsAndLinesOfBusinessesRequestBm): ResultData<ProfessionsAndLinesOfBusinessesInqResponseBm>

    suspend fun getCountriesList()
            : ResultData<KycCountryListResponseBm>

    suspend fun getPersonTitles()
            : ResultData<UdpListResponseBm>

    /**
     * This method shares one shape with getInvestmentRangesList and the three composition-type
     * lookups: an assetRangeType string goes in and a UdpListResponseBm comes out. That is the
     * same result type getUdpDataList returns for an explicit UdpListRequestBm.
     */
    suspend fun getTotalAssetRangesList(assetRangeType: String)
            : ResultData<UdpListResponseBm>

    suspend fun getInvestmentRangesList(assetRangeType: String)
            : ResultData<UdpListResponseBm>

    suspend fun getSettlementDay()
            : ResultData<UdpListResponseBm>

    suspend fun getTotalAssetCompositionTypes(assetRangeType: String)
            : ResultData<UdpListResponseBm>

    suspend fun getInvestmentCompositionTypes(assetRangeType: String)
            : ResultData<UdpListResponseBm>

    suspend fun getIncomeCompositionTypes(assetRangeType: String)
            : ResultData<UdpListResponseBm>

    /**
     * As in getAvailableAssetRanges, customerNo defaults to null, and overrides cannot change that
     * default.
     */
    suspend fun getIncomeRanges(
        request: IncomeListInqRequestBm,
        customerNo: String? = null
    ): ResultData<IncomeListInqResponseBm>

    suspend fun getSalutations()
            : ResultData<UdpListResponseBm>

    /**
     * Returns Unit rather than ResultData, so the caller gets no success or failure value back
     * from this call.
     */
    suspend fun prefetchAndCache(key: String)

    suspend fun getUdpDataList(request: UdpListRequestBm): ResultData<UdpListResponseBm>

    suspend fun getKycAverageAuMAndThreshold(request: KycAverageAuMAndThresholdRequestBm)
            : ResultData<KycAverageAuMAndThresholdResponseBm>
}
