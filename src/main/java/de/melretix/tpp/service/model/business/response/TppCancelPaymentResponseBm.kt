/*
 * Holds cancel date, time and QR data; every field defaults to null, so callers set only what they
 * have.
 */
package de.melretix.tpp.service.model.business.response

data class TppCancelPaymentResponseBm(
    val cancelDate: String? = null,
    val cancelTime: String? = null,
    val txId: String? = null,
    val qrCode: String? = null,
    val qrCodePayload: String? = null,
)
