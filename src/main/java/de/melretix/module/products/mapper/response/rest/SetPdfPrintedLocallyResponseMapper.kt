/*
 * Maps the printed-locally service response onto its business model by copying the printed flag
 * and the quote id.
 */
package de.melretix.module.products.mapper.response.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.SetPdfPrintedLocallyResponseBm
import de.melretix.module.products.model.service.response.rest.SetPdfPrintedLocallyResponse

internal class SetPdfPrintedLocallyResponseMapper :
    Transform<SetPdfPrintedLocallyResponse, SetPdfPrintedLocallyResponseBm> {

    override fun transform(response: SetPdfPrintedLocallyResponse?): SetPdfPrintedLocallyResponseBm {
        // A null response throws IllegalArgumentException. Otherwise both fields are copied
        // unchanged, without checks.
        return requireNotNull(response) { "SetPdfPrintedLocallyResponse cannot be null" }.let {
            SetPdfPrintedLocallyResponseBm(
                printedLocally = it.printedLocally,
                quoteId = it.quoteId
            )
        }
    }

}
