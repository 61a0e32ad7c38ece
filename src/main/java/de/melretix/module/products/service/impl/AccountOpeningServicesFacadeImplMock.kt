package de.melretix.module.products.service.impl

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
import de.melretix.module.products.service.AccountOpeningServicesFacade
import java.util.HashMap

/**
 * The class has no fields and no constructor arguments, so all instances behave identically.
 * NotImplementedError derives from Error rather than Exception, so a catch (exception: Exception)
 * block like those in GtcConsentsFacadeImpl does not turn these throws into ResultData.Failure.
 */
class AccountOpeningServicesFacadeImplMock : AccountOpeningServicesFacade {

    override suspend fun getCrmUserInfo(bm: CrmUserInfoRequestBm): ResultData<CrmUserInfoResponseBm> {
        TODO("Stub")
    }

    /**
     * Salutations, person titles and settlement day are all typed as the same UdpListResponseBm
     * list, yet none of them yields a value, Success or Failure.
     */
    override suspend fun getSalutations(): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    override suspend fun getPersonTitles(): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    override suspend fun getSettlementDay(): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    override suspend fun getKycAverageAuMAndThreshold(bm: KycAverageAuMAndThresholdRequestBm): ResultData<KycAverageAuMAndThresholdResponseBm> {
        TODO("Stub")
    }

    override suspend fun validateTin(bm: TinValidateRequestBm): ResultData<TinValidateResponseBm> {
        TODO("Stub")
    }

    override suspend fun getMifidSurveyQuestionnaire(bm: GetMifidSurveyRequestBm):
            ResultData<GetMifidSurveyResponseBm> {
        TODO("Stub")
    }

    override suspend fun validateAddress(bm: AddressValidationRequestBm): ResultData<AddressValidationResponseBm> {
        TODO("Stub")
    }

    override suspend fun getCountriesList(): ResultData<KycCountryListResponseBm> {
        TODO("Stub")
    }

    override suspend fun answerMifidSurveyQuestionnaire(bm: AnswerMifidSurveyRequestBm):
            ResultData<AnswerMifidSurveyResponseBm> {
        TODO("Stub")
    }

    override suspend fun createProductAccount(bm: CreateQuoteRequestBm): ResultData<CreateQuoteResponseBm> {
        TODO("Stub")
    }

    override suspend fun getUdpDataList(bm: UdpListRequestBm): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    /**
     * businessLine is a non-null String here, as in the investment, total-asset composition and
     * range lookups further down. The signature therefore rejects null before the body throws.
     */
    override suspend fun getIncomeCompositionTypes(businessLine: String): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    override suspend fun getInvestmentCompositionTypes(businessLine: String): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    /**
     * Unlike the String-keyed lookups, businessLine is nullable here and in
     * getAvailableAssetRanges, so null is accepted by the signature. The result still ends in the
     * same thrown error.
     */
    override suspend fun getIncomeRanges(bm: IncomeListInqRequestBm, businessLine: String?):
            ResultData<IncomeListInqResponseBm> {
        TODO("Stub")
    }

    override suspend fun getProductByType(bm: ProductByTypeRequestBm): ResultData<ProductByTypeResponseBm> {
        TODO("Stub")
    }

    /**
     * The declared return type is java.util.HashMap, taken from the explicit import, which matches
     * the facade's declared type.
     */
    override suspend fun getProductConfig(): ResultData<HashMap<String, String>> {
        TODO("Stub")
    }

    /**
     * This returns Unit rather than a ResultData, so the thrown error is its only outcome, and
     * nothing is stored for the given key.
     */
    override suspend fun prefetchAndCache(key: String) {
        TODO("Stub")
    }

    override suspend fun getAvailableAssetRanges(bm: FortuneListInqRequestBm, businessLine: String?):
            ResultData<FortuneListInqResponseBm> {
        TODO("Stub")
    }

    override suspend fun getTotalAssetCompositionTypes(businessLine: String): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    override suspend fun getInvestmentRangesList(businessLine: String): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    override suspend fun getTotalAssetRangesList(businessLine: String): ResultData<UdpListResponseBm> {
        TODO("Stub")
    }

    override suspend fun getProfessionAndBusinessList(bm: ProfessionsAndLinesOfBusinessesRequestBm):
            ResultData<ProfessionsAndLinesOfBusinessesInqResponseBm> {
        TODO("Stub")
    }

}
