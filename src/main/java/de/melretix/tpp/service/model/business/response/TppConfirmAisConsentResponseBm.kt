/*
 * Holds the required authorization type and legitimation level, the transaction id and status, QR
 * code data with its validity window, and the order date and time.
 */
package de.melretix.tpp.service.model.business.response

import de.melretix.module.onlinepin.model.business.GlobalAuthorizationType
import de.melretix.module.onlinepin.model.business.TxStatus

/**
 * Every property defaults to null, so an instance can be built from just the known fields. Dates
 * and times stay plain strings, and no format is enforced here.
 */
data class TppConfirmAisConsentResponseBm(
    val requiredAuthorizationType: GlobalAuthorizationType? = null,
    val requiredLegitimationLevel: Long? = null,
    val txId: String? = null,
    val qrCode: String? = null,
    val qrCodePayload: String? = null,
    val qrCodeCreatedAt: String? = null,
    val qrCodeValidTo: String? = null,
    val txStatus: TxStatus? = null,
    val orderDate: String? = null,
    val orderTime: String? = null
)
