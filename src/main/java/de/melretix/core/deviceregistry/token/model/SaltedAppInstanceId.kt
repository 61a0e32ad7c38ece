/*
 * Signed JSON payload: the identifier under key "1" and the random salt under "2".
 */
package de.melretix.core.deviceregistry.token.model

import com.google.gson.annotations.SerializedName

internal data class SaltedAppInstanceId(
    @SerializedName("1")
    val appInstanceId: String,
    @SerializedName("2")
    val uuid: String
)
