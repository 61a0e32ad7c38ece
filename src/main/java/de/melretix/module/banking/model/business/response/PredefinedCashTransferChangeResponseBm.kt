/*
 * Returns the name and id of a changed predefined transfer; both are mutable and may stay null.
 */
package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

data class PredefinedCashTransferChangeResponseBm(
    var pretxName: String? = null,
    var pretxId: String? = null
) : CBBaseResponse()
