/*
 * Maps the business request marking a PDF as printed locally into the REST request, copying
 * printedLocally and quoteId unchanged.
 */
package de.melretix.module.products.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.SetPdfPrintedLocallyRequestBm
import de.melretix.module.products.model.service.request.rest.SetPdfPrintedLocallyRequest

class SetPdfPrintedLocallyRequestMapper :
    Transform<SetPdfPrintedLocallyRequestBm, SetPdfPrintedLocallyRequest> {
    override fun transform(model: SetPdfPrintedLocallyRequestBm?): SetPdfPrintedLocallyRequest {
        // A null model fails with IllegalArgumentException carrying this message before any field
        // is read.
        val bm = requireNotNull(model) { "SetPdfPrintedLocallyRequestBm cannot be null" }
        return SetPdfPrintedLocallyRequest(
            printedLocally = bm.printedLocally,
            quoteId = bm.quoteId
        )
    }
}
