package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

/**
 * Account BIC inquiry response DTO.
 *
 */
data class AccountBicInqResponseBm(

    /**
     * BIC
     */
    var bic: String? = null,

    /**
     * bank name
     */
    var bankName: String? = null

) : CBBaseResponse()
