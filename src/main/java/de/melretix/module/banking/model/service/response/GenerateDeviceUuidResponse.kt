/*
 * Gson fills two strings from the numeric JSON keys "1" and "2", with CBBaseResponse as the base
 * type.
 */
package de.melretix.module.banking.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class GenerateDeviceUuidResponse(
    @SerializedName("1") val deviceUuid: String,
    @SerializedName("2") val expiryDate: String
) : CBBaseResponse()
