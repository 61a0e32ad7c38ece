/*
 * Response to a change of a device authorization, with the outcome under numbered key 1.
 */
package de.melretix.module.tpp.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * success is nullable, so a missing key gives null, which differs from false.
 */
class EsbModifyDeviceAuthResponse(
    @SerializedName("1") val success: Boolean? = null
) : CBBaseResponse()
