package de.melretix.module.products.service.impl

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.ResultData
import de.melretix.module.products.model.business.request.GtcConsentsApprovalRequestBm
import de.melretix.module.products.model.business.response.GtcConsentDetailsResponseBm
import de.melretix.module.products.model.business.response.GtcConsentsResponseBm
import de.melretix.module.products.service.GtcConsentsFacade

internal class GtcConsentsFacadeMock : GtcConsentsFacade {

    override suspend fun getMissingConsents(businessLine: BusinessLine): ResultData<GtcConsentsResponseBm> {
        TODO("Stub")
    }

    override suspend fun getConsentDetails(consentId: String): ResultData<GtcConsentDetailsResponseBm> {
        TODO("Stub")
    }

    override suspend fun approveConsents(bm: GtcConsentsApprovalRequestBm): ResultData<Boolean> {
        TODO("Stub")
    }

    private fun getResponse(): GtcConsentsResponseBm = TODO("Stub")

    override suspend fun getConsentPromo(): ResultData<String> {
        TODO("Stub")
    }

    /**
     * This throws rather than returning a number, whereas GtcConsentsFacadeImpl maps any failed
     * lookup to 0.
     */
    override suspend fun getConsentCount(line: BusinessLine): Int {
        TODO("Stub")
    }
}
