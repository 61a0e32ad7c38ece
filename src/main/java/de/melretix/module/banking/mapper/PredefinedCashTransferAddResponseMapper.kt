/*
 * Converts the service response for an added predefined cash transfer into its business model,
 * keeping just the predefined transfer's name and id.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.PredefinedCashTransferAddResponseBm
import de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry.MWPredefinedCashTransferAddResponse

/**
 * Service model mapper for a [MWPredefinedCashTransferAddResponse].
 */
class PredefinedCashTransferAddResponseMapper :
    Transform<MWPredefinedCashTransferAddResponse, PredefinedCashTransferAddResponseBm> {

    /**
     * transforms a [response] service model into a [PredefinedCashTransferAddResponseBm].
     */
    override fun transform(response: MWPredefinedCashTransferAddResponse?): PredefinedCashTransferAddResponseBm {
        // A null response throws IllegalArgumentException with this message instead of yielding an
        // empty business model.
        requireNotNull(response) { "MWPredefinedCashTransferAddResponse can't be null" }
        // Only these two fields are taken from the response.
        return PredefinedCashTransferAddResponseBm(
            pretxName = response.pretxName,
            pretxId = response.pretxId,
        )
    }
}
