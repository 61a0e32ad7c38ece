/*
 * Holds the outcome of a transaction limit change request. Only opMode must be supplied; the QR
 * code strings and the authorization type default to empty, while the legitimation level and txId
 * default to null.
 */
package de.melretix.module.accounts.model.business.response

import de.melretix.module.legitimation.model.CBServiceOperationMode

data class CashTransLimitChangeResponseBm(
    var opMode: CBServiceOperationMode,
    var requiredAuthorizationType: String = "",
    var requiredLegitimationLevel: Long? = null,
    var txId: String? = null,
    var qrCode: String = "",
    var qrCodePayload: String = "",
    var qrCodeCreatedAt: String = "",
    var qrCodeValidTo: String = ""
)
