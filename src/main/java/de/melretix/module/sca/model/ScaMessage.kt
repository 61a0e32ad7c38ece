/*
 * A Gson-mapped, Serializable SCA message. Every field is mutable and nullable and defaults to
 * null, so any JSON field that is missing stays null.
 */
package de.melretix.module.sca.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScaMessage(
    @SerializedName("qrCodePayload")
    var qrCodePayload: String? = null,
    @SerializedName("otpPayload")
    var otpPayload : String? = null,
    @SerializedName("referrer")
    var referrer: String? = null,
    @SerializedName("callerId")
    var callerId: Int? = null,
    @SerializedName("transactionType")
    var transactionType: String? = null,
    @SerializedName("nonce")
    var nonce: String? = null,
) : Serializable
