/*
 * Response model built on CBBaseResponse. Every field is a nullable String defaulting to null, so
 * a reply that omits a value still builds and leaves that field null.
 */
package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

data class SepaStandingCashTransferAddResponseBm(
    var bankNameOpponent: String? = null,
    var orderDate: String? = null,
    var orderTime: String? = null,
    var txId: String? = null,
    var qrCode: String? = null,
    var qrCodePayload: String? = null,
    var qrCodeCreatedAt: String? = null,
    var qrCodeValidTo: String? = null
) : CBBaseResponse()
