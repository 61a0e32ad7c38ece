/*
 * Checks only that a business request is present, then returns a new argument-less inquiry
 * request. No field of the business model is read.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.ProfessionsAndLinesOfBusinessesRequestBm
import de.melretix.module.products.model.service.request.MwProfessionsAndLinesOfBusinessesInqRequest

class ProfessionAndLinesOfBusinessesRequestMapper :
    Transform<ProfessionsAndLinesOfBusinessesRequestBm, MwProfessionsAndLinesOfBusinessesInqRequest> {
    override fun transform(model: ProfessionsAndLinesOfBusinessesRequestBm?): MwProfessionsAndLinesOfBusinessesInqRequest {
        requireNotNull(model) { "Cannot transform null model." }
        // Built with no arguments, so nothing from the business model reaches the service request.
        return MwProfessionsAndLinesOfBusinessesInqRequest()
    }
}
