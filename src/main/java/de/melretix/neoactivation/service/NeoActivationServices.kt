/*
 * Contract for the neo activation features: two campaign eligibility checks taking a nullable
 * customer number, and credential generation, all returning ResultData.
 */
package de.melretix.neoactivation.service

import de.melretix.core.network.ResultData
import de.melretix.neoactivation.model.business.ActivationCredentialsBm

interface NeoActivationServices {

    suspend fun checkEligibility(crmCustomerNo: String?): ResultData<Boolean>

    suspend fun generateActivationInformation(
        crmCustomerNo: String
    ): ResultData<ActivationCredentialsBm>

    suspend fun checkEligibilityForCampaign(crmCustomerNo: String?): ResultData<Boolean>
}
