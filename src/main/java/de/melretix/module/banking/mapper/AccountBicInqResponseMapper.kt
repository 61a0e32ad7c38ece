package de.melretix.module.banking.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.banking.model.business.response.AccountBicInqResponseBm
import de.melretix.module.banking.model.webservice.response.bicinquiry.MWAccountBicInqResponse

/**
 * Web service model to business model transformation of an [response].
 */
class AccountBicInqResponseMapper :
    Transform<MWAccountBicInqResponse, AccountBicInqResponseBm> {

    /**
     * Build BM response model from [response].
     */
    override fun transform(response: MWAccountBicInqResponse?): AccountBicInqResponseBm {
        // A null response throws IllegalArgumentException; bic and bankName are copied exactly as
        // received, with no check for blank values.
        requireNotNull(response) { "MWAccountBicInqResponse can't be null" }
        return AccountBicInqResponseBm(
           bic =  response.bic,
           bankName =  response.bankName,
        )
    }
}
