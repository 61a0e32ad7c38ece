/*
 * Converts a legitimation state inquiry request in business-model form into the service request,
 * passing along only the identifier of the request's component.
 */
package de.melretix.module.legitimation.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.legitimation.model.service.request.MWLegitimationStateInformationInqRequest

class LegitimationStateInfoInqRequestMapper :
    Transform<LegitimationStateInfoInqRequestBm, MWLegitimationStateInformationInqRequest> {
    override fun transform(
        bm: LegitimationStateInfoInqRequestBm?
    ): MWLegitimationStateInformationInqRequest {
        // A null input fails here with IllegalArgumentException before any field is read, which is
        // what lets the return type be non-null.
        requireNotNull(bm) { "LegitimationStateInfoInqRequest cannot be null" }
        return MWLegitimationStateInformationInqRequest(
            bm.component.identifier
        )
    }
}
