/*
 * Returns the name and id of a newly added predefined transfer; both are mutable and nullable.
 */
package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

data class PredefinedCashTransferAddResponseBm(
    var pretxName: String? = null,
    var pretxId: String? = null
) : CBBaseResponse()
