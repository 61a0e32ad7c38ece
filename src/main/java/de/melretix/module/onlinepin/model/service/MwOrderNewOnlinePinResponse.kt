/*
 * Holds the reply to the new-PIN order, which Gson reads from numeric keys. Every field can be
 * null, so the caller must check each one before using it.
 */
package de.melretix.module.onlinepin.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * requiredLegitimationLevel is the only var, so it can still be changed after parsing.
 */
data class MwOrderNewOnlinePinResponse(
    @SerializedName("1") val requiredAuthorizationType: MwGlobalAuthorizationType?,
    @SerializedName("2") var requiredLegitimationLevel: Long? = null,
    @SerializedName("3") val txId: String?,
    @SerializedName("4") val qrCode: String?,
    @SerializedName("5") val qrCodePayload: String?,
    @SerializedName("6") val qrCodeCreatedAt: String?,
    @SerializedName("7") val qrCodeValidTo: String?,
    @SerializedName("8") val txStatus: MwTxStatus?,
) : CBBaseResponse()
