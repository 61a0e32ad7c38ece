/*
 * Holds the opponent's bank name, order date and time, reference number and QR data, all nullable
 * and defaulting to null.
 */
package de.melretix.tpp.service.model.business.response

data class TppSepaTransferAddResponseBm(
    val bankNameOpponent: String? = null,
    val orderDate: String? = null,
    val orderTime: String? = null,
    val referenceNumber: Long? = null,
    val txId: String? = null,
    val qrCode: String? = null,
    val qrCodePayload: String? = null,
)
