/*
 * Wire form of one pinning report; Gson writes its three fields under the numeric keys shown, not
 * their property names.
 */
package de.melretix.core.pinning.model

import com.google.gson.annotations.SerializedName

data class CertificatePinningStatus(

    @SerializedName("1")
    val endPoint: String?,

    @SerializedName("2")
    val certificateValidationResult: String?,

    @SerializedName("3")
    val certificateValidationDateTime: String?
)
