/*
 * Converts the service response for a changed predefined cash transfer into its business model,
 * carrying over only its name and id.
 */
package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.PredefinedCashTransferChangeResponseBm
import de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry.MWPredefinedCashTransferChangeResponse

/**
 * [PredefinedCashTransferChangeResponseBm] service model mapper
 */
class PredefinedCashTransferChangeResponseMapper:
Transform<MWPredefinedCashTransferChangeResponse, PredefinedCashTransferChangeResponseBm>{

    /**
     * Transform service response model [response] into a [PredefinedCashTransferChangeResponseBm] business model.
     */
    override fun transform(response: MWPredefinedCashTransferChangeResponse?): PredefinedCashTransferChangeResponseBm {
        // Throws IllegalArgumentException with this message when no response is given, so the
        // business model is only built from a real response.
        requireNotNull(response) { "MWPredefinedCashTransferChangeResponse can't be null" }

        return PredefinedCashTransferChangeResponseBm(
            pretxName = response.pretxName,
            pretxId = response.pretxId,
        )
    }
}
