/*
 * Gson maps the cash transfer reply: QR code data with its creation and validity times, plus the
 * transaction id, status, booking date and value date. Every field is a nullable String, so a
 * missing key stays null and callers must check it. Dates arrive as plain text, not parsed values.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class CreditCardCashTransferResponse(
    @SerializedName("qrCode")
    val qrCode: String?,
    @SerializedName("qrCodePayload")
    val qrCodePayload: String?,
    @SerializedName("qrCodeCreatedAt")
    val qrCodeCreatedAt: String?,
    @SerializedName("qrCodeValidTo")
    val qrCodeValidTo: String?,
    @SerializedName("txId")
    val txId: String?,
    @SerializedName("txStatus")
    val txStatus: String?,
    @SerializedName("bookingDate")
    val bookingDate: String?,
    @SerializedName("valueDate")
    val valueDate: String?
)
