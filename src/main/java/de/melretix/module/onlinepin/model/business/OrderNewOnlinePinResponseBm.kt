/*
 * Carries the result of ordering a new online PIN: required authorization, transaction id and
 * status, and QR code data, all nullable and null by default.
 */
package de.melretix.module.onlinepin.model.business

data class OrderNewOnlinePinResponseBm(
    val requiredAuthorizationType: GlobalAuthorizationType? = null,
    val requiredLegitimationLevel: Long? = null,
    val txId: String? = null,
    val qrCode: String? = null,
    val qrCodePayload: String? = null,
    val qrCodeCreatedAt: String? = null,
    val qrCodeValidTo: String? = null,
    val txStatus: TxStatus? = null,
)
