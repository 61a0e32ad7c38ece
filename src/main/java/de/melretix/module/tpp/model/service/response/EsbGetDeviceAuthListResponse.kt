/*
 * Response listing device authorizations, which Gson reads from numbered JSON keys rather than
 * named ones.
 */
package de.melretix.module.tpp.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * deviceAuths stays null when key 1 is absent, so callers must handle null as well as an empty
 * list.
 */
data class EsbGetDeviceAuthListResponse(
    @SerializedName("1") val deviceAuths: List<EsbDeviceAuth>? = null,
) : CBBaseResponse()
