/*
 * Turns cached pinning reports into the outgoing request by copying each report's three fields
 * into a serializable status entry. A null input list gives a request with an empty list, so the
 * request field is never null.
 */
package de.melretix.core.pinning.mapper

import de.melretix.core.pinning.model.CertificatePinningStatus
import de.melretix.core.pinning.model.CertificatePinningStatusBm
import de.melretix.core.pinning.model.CertificatePinningStatusRequest
import de.melretix.core.utilities.Transform

class CertificatePinningStatusRequestMapper :
    Transform<List<CertificatePinningStatusBm>?, CertificatePinningStatusRequest> {
    override fun transform(
        from: List<CertificatePinningStatusBm>?
    ): CertificatePinningStatusRequest = CertificatePinningStatusRequest(
        certificatePinningStatusList = from?.map {
            CertificatePinningStatus(
                endPoint = it.endPoint,
                certificateValidationResult = it.certificateValidationResult,
                certificateValidationDateTime = it.certificateValidationDateTime
            )
        } ?: listOf()
    )
}
