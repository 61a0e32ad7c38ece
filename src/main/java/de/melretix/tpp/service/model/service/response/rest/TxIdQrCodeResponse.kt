/*
 * Gson-mapped server reply carrying a transaction id, a QR code with its payload and two
 * timestamps, each left null when its key is missing.
 */
package de.melretix.tpp.service.model.service.response.rest

import com.google.gson.annotations.SerializedName

data class TxIdQrCodeResponse(
    @SerializedName("txId")
    val txId: String?,
    @SerializedName("qrCode")
    val qrCode: String?,
    @SerializedName("qrCodePayload")
    val qrCodePayload: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("validTo")
    val validTo: String?
)
