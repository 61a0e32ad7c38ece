/*
 * Holds the required authorization and legitimation level, the transaction id and status, QR data,
 * and the order and execution dates.
 */
package de.melretix.tpp.service.model.business.response

import de.melretix.module.onlinepin.model.business.GlobalAuthorizationType
import de.melretix.module.onlinepin.model.business.TxStatus

/**
 * All fields default to null. smsSent is a String rather than a Boolean, so callers read its raw
 * value.
 */
data class TppSwiftTransferAddResponseBm(
    val requiredAuthorizationType: GlobalAuthorizationType? = null,
    val requiredLegitimationLevel: Long? = null,
    val txId: String? = null,
    val qrCode: String? = null,
    val qrCodePayload: String? = null,
    val txStatus: TxStatus? = null,
    val orderDate: String? = null,
    val orderTime: String? = null,
    val executionDate: String? = null,
    val smsSent: String? = null,
)
