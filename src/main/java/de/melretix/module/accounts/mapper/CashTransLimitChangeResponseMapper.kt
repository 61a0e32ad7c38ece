/*
 * Combines a middleware limit change response with the request that produced it. The operation
 * mode comes from the request held by the mapper, and everything else from the response. The
 * request is fixed at construction, so each request needs its own mapper.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.CashTransLimitChangeResponseBm
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWCashTransLimitChangeRequest
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWCashTransLimitChangeResponse

/**
 * Holds the request so its opMode can be echoed into the result. It must be the request whose
 * reply is being mapped.
 */
class CashTransLimitChangeResponseMapper(
    private val request: MWCashTransLimitChangeRequest
) : Transform<MWCashTransLimitChangeResponse, CashTransLimitChangeResponseBm> {

    override fun transform(
        response: MWCashTransLimitChangeResponse?
    ): CashTransLimitChangeResponseBm {
        requireNotNull(response) {
            "Request Reponse pair is null"
        }

        // Checked after the response, so a null response is reported first. A request without
        // opMode throws even when the response is valid.
        val opMode = requireNotNull(request.opMode) {
            "Operation Mode in request is null. Cannot process"
        }

        return CashTransLimitChangeResponseBm(
            opMode = opMode,
            requiredAuthorizationType = response.requiredAuthorizationType,
            requiredLegitimationLevel = response.requiredLegitimationLevel,
            txId = response.txId,
            qrCode = response.qrCode,
            qrCodePayload = response.qrCodePayload,
            qrCodeCreatedAt = response.qrCodeCreatedAt,
            qrCodeValidTo = response.qrCodeValidTo
        )
    }
}
