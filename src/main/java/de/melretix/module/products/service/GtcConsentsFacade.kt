/*
 * Exposes consent handling at business level, wrapping each result in ResultData except the
 * consent count. It covers missing consents per BusinessLine, consent details, promo text and
 * approval.
 */
package de.melretix.module.products.service

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.ResultData
import de.melretix.module.products.model.business.request.GtcConsentsApprovalRequestBm
import de.melretix.module.products.model.business.response.GtcConsentDetailsResponseBm
import de.melretix.module.products.model.business.response.GtcConsentsResponseBm

interface GtcConsentsFacade {

    suspend fun getMissingConsents(
        businessLine: BusinessLine
    ): ResultData<GtcConsentsResponseBm>

    suspend fun getConsentDetails(consentKey: String): ResultData<GtcConsentDetailsResponseBm>

    suspend fun getConsentPromo(): ResultData<String>

    suspend fun approveConsents(request: GtcConsentsApprovalRequestBm): ResultData<Boolean>

    /**
     * Returns a bare Int instead of ResultData, so the type gives a failed lookup no separate
     * error channel.
     */
    suspend fun getConsentCount(businessLine: BusinessLine): Int
}
