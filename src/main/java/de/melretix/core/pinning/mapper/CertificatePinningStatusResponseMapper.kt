/*
 * Reduces a server response to one flag: true only when a response exists and its status is true,
 * and false for null.
 */
package de.melretix.core.pinning.mapper

import de.melretix.core.pinning.model.CertificatePinningStatusResponse
import de.melretix.core.utilities.Transform

class CertificatePinningStatusResponseMapper :
    Transform<CertificatePinningStatusResponse, Boolean> {
    override fun transform(from: CertificatePinningStatusResponse?): Boolean = from != null && from.status
}
