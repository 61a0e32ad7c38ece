/*
 * Implements GtcConsentsFacade on top of two HTTP APIs and a CMS content service. Missing-consent
 * lookups and consent approval go through GtcConsentsApi, keyed by the business line's value.
 * Consent detail documents are fetched from a URL built from a handshake configuration value, and
 * the promo text comes from the CMS. Mappers turn successful bodies into business models, and
 * getFailureInfo turns non-success responses into failures. getConsentCount builds on
 * getMissingConsents, while getConsentPromo adds no exception handling of its own.
 */
package de.melretix.module.products.service.impl

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.module.products.mapper.request.rest.GtcConsentsApprovalRequestMapper
import de.melretix.module.products.mapper.response.rest.GtcConsentDetailsResponseMapper
import de.melretix.module.products.mapper.response.rest.GtcConsentsResponseMapper
import de.melretix.module.products.model.business.request.GtcConsentsApprovalRequestBm
import de.melretix.module.products.model.business.response.GtcConsentDetailsResponseBm
import de.melretix.module.products.model.business.response.GtcConsentsResponseBm
import de.melretix.module.products.model.service.response.rest.GtcConsentApprovalStatus
import de.melretix.module.products.service.GtcConsentResourcesApi
import de.melretix.module.products.service.GtcConsentsApi
import de.melretix.module.products.service.GtcConsentsFacade
import retrofit2.Response

internal class GtcConsentsFacadeImpl(
    private val api: GtcConsentsApi,
    private val cmsService: CCCmsContentService,
    private val resourcesApi: GtcConsentResourcesApi
) : GtcConsentsFacade {

    /**
     * The result is true only when the call succeeds and the body's status equals GIVEN. A
     * successful response with a null body or any other status gives Success(false), not a
     * failure.
     */
    override suspend fun approveConsents(bm: GtcConsentsApprovalRequestBm): ResultData<Boolean> = try {
            // The mapper receives the whole bm, while the business line's value is passed to the
            // api as a separate argument.
            val request = GtcConsentsApprovalRequestMapper().transform(bm)
            val response = api.approveConsents(
                bm.businessLine.value, request
            )
            if (response.isSuccessful) {
                ResultData.Success(response.body()?.status == GtcConsentApprovalStatus.GIVEN)
            } else {
                getFailureInfo(response)
            }
        } catch (exception: Exception) {
            // Any Exception from the mapper or the api call ends here, kept as errorCause.
            ResultData.Failure(ErrorResponseBm(errorCause = exception))
        }

    override suspend fun getConsentCount(line: BusinessLine): Int {
        val missingConsents = getMissingConsents(line)
        // A failed lookup and an empty consent list both give 0.
        return if (missingConsents is ResultData.Success) {
            missingConsents.value.consents.size
        } else 0
    }

    override suspend fun getConsentDetails(id: String): ResultData<GtcConsentDetailsResponseBm> = try {
        // Example: with id "42" the URL becomes base/42/mobile/consent-42.json, where base is this
        // handshake value.
        val consentSource = CBConfigHelper.getInstance().getHandshakeValue("CMS_GTC_CONSENTS_BASE_URL")
        val consentFileName = "consent-$id.json"
        // execute() runs the Retrofit call synchronously on the thread running this suspend
        // function.
        val response = resourcesApi.getConsentDetails("$consentSource/$id/mobile/$consentFileName").execute()
        if (response.isSuccessful){
            // The mapper is given the id, and the body, which may be null, is passed to it
            // unchanged.
            ResultData.Success(GtcConsentDetailsResponseMapper(id).transform(response.body()))
        } else{
            // Unlike the other calls, a non-success here gives an empty ErrorResponseBm and the
            // error body is not read.
            ResultData.Failure(ErrorResponseBm())
        }
    }catch (exception: Exception){
        ResultData.Failure(ErrorResponseBm(errorCause = exception))
    }

    override suspend fun getConsentPromo(): ResultData<String> {
        // Both flags are passed as false. Because there is no try here, any exception thrown by
        // fetchContent reaches the caller.
        val promoContentDescriptor = CCCmsContentTypeDescriptor("info_gtc_consent_promo", false, false)
        return cmsService.fetchContent(promoContentDescriptor)
    }

    override suspend fun getMissingConsents(businessLine: BusinessLine):
            ResultData<GtcConsentsResponseBm> = try {
        val response = api.getMissingConsents(businessLine.value)
        if (response.isSuccessful) {
            // As in getConsentDetails, a null body is handed to the mapper as is.
            ResultData.Success(GtcConsentsResponseMapper().transform(response.body()))
        } else {
            getFailureInfo(response)
        }
    } catch (exception: Exception) {
        ResultData.Failure(ErrorResponseBm(errorCause = exception))
    }

    /**
     * Only errorBody() is read, so Response<*> lets this helper serve both the approval response
     * and the missing-consents response.
     */
    private fun getFailureInfo(response: Response<*>): ResultData.Failure {
        val responseError = RestErrorResponseMapper().transform(response.errorBody())
        return ResultData.Failure(responseError)
    }
}
