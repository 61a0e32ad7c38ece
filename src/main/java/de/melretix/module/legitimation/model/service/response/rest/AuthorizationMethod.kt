/*
 * Lists the authorization methods a REST response can name; Gson reads and writes each constant as
 * the short token in its @SerializedName annotation.
 */
package de.melretix.module.legitimation.model.service.response.rest

import com.google.gson.annotations.SerializedName

enum class AuthorizationMethod {
    @SerializedName("mt")
    MTAN,
    @SerializedName("tg")
    TAN_GENERATOR,
    @SerializedName("mt_tg")
    MTAN_AND_TAN_GENERATOR,
    @SerializedName("sp")
    SECURE_PLUS,
    @SerializedName("sotp")
    SECURE_OTP,
    @SerializedName("scode")
    SECURE_CODE,
    @SerializedName("noathmth")
    NO_AUTH_METHOD,
    @SerializedName("lkdathmth")
    LOCKED_AUTH_METHOD
}
