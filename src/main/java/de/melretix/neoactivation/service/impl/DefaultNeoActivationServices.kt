/*
 * Implements the neo activation services on top of two Retrofit APIs. Both eligibility checks
 * share one private routine that loads and maps the customer's campaigns and tests their lead
 * source ids against configured campaign ids; the two checks differ only in which ids they pass.
 * Credential generation posts a request and maps the response. Exceptions become
 * ResultData.Failure rather than propagating, except cancellation in the eligibility path.
 */
package de.melretix.neoactivation.service.impl

import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.configuration.Configuration
import de.melretix.core.model.BusinessLine
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.wemo.RestErrorResponseMapper
import de.melretix.neoactivation.mapper.ActivationCredentialsResponseMapper
import de.melretix.neoactivation.mapper.CampaignsResponseMapper
import de.melretix.neoactivation.model.business.ActivationCredentialsBm
import de.melretix.neoactivation.model.service.CredentialsActivationRequest
import de.melretix.neoactivation.service.NeoActivationServices
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class DefaultNeoActivationServices(
    private val configuration: Configuration,
    private val activationCredentialsApi: NeoActivationApi,
    private val campaignApi: CampaignServiceApi
) : NeoActivationServices {

    /**
     * Both ids are read from the config singleton once, when this service is constructed, and kept
     * for the instance's lifetime.
     */
    private val campaignId = CBConfigHelper.getInstance().neoCampaignId
    private val secondaryCampaignId = CBConfigHelper.getInstance().neoCampaignIdFamily

    /**
     * Eligible when the customer's campaigns contain any of [campaignIds]; a missing customer number is never eligible.
     */
    private suspend fun checkCampaignEligibility(
        crmCustomerNo: String?,
        campaignIds: Set<String>
    ): ResultData<Boolean> =
        try {
            // A null or blank number returns Success(false) with no network call, so callers see
            // "not eligible" rather than an error.
            if (crmCustomerNo.isNullOrBlank()) {
                ResultData.Success(false)
            } else {
                val campaignsResponse = campaignApi.getCampaigns(crmCustomerNo)
                val campaignsBm = CampaignsResponseMapper().transform(campaignsResponse)

                // All three conditions must hold, so debug builds and other business lines always
                // get false; e.g. lead sources {A, B} against campaign ids {B, C} intersect to
                // {B}, giving true on a release build of the matching line.
                val showTeaserNeoActivation = !CCConfigBase.isDebug() &&
                        configuration.businessLine == BusinessLine.CONSORS_BANK &&
                        campaignsBm.leadSourceIds.intersect(campaignIds).isNotEmpty()

                ResultData.Success(showTeaserNeoActivation)
            }
        } catch (exception: CancellationException) {
            // Rethrown ahead of the generic catch so coroutine cancellation propagates instead of
            // being reported as a failed lookup.
            throw exception
        } catch (exception: Exception) {
            ResultData.Failure(ErrorResponseBm(errorCause = exception))
        }

    override suspend fun checkEligibility(
        crmCustomerNo: String?
    ): ResultData<Boolean> =
        checkCampaignEligibility(crmCustomerNo, setOf(campaignId, secondaryCampaignId))

    override suspend fun generateActivationInformation(
        crmCustomerNo: String
    ): ResultData<ActivationCredentialsBm> =
        try {
            val credentialsRes = activationCredentialsApi.postActivationCredentials(
                CredentialsActivationRequest(crmCustomerNo)
            )
            val data = ActivationCredentialsResponseMapper().transform(credentialsRes)

            ResultData.Success(data)
        } catch (exception: HttpException) {
            // the bank's answer names the fault, e.g. a wrong TAN
            ResultData.Failure(RestErrorResponseMapper().transform(exception.response()?.errorBody()))
        } catch (exception: Exception) {
            // Non-HTTP errors keep the raw exception as errorCause, since there is no error body
            // to parse.
            ResultData.Failure(ErrorResponseBm(errorCause = exception))
        }

    override suspend fun checkEligibilityForCampaign(
        crmCustomerNo: String?
    ): ResultData<Boolean> =
        checkCampaignEligibility(crmCustomerNo, setOf(campaignId))
}
