/*
 * Same fields as the add response, also built on CBBaseResponse. Order date, time and QR validity
 * stay raw nullable strings with no parsing or checks.
 */
package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

data class SepaStandingCashTransferChangeResponseBm(
    var bankNameOpponent: String? = null,
    var orderDate: String? = null,
    var orderTime: String? = null,
    var txId: String? = null,
    var qrCode: String? = null,
    var qrCodePayload: String? = null,
    var qrCodeCreatedAt: String? = null,
    var qrCodeValidTo: String? = null
) : CBBaseResponse()
