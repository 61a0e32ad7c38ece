/*
 * Maps eight short JSON codes onto authentication methods through Gson's @SerializedName, so
 * constants can be renamed but each quoted code must stay as the server sends it.
 */
package de.melretix.authentication.model.service.response

import com.google.gson.annotations.SerializedName

enum class AuthMethod {
    @SerializedName("mt") MTAN,
    @SerializedName("tg") TAN_GENERATOR,
    @SerializedName("mt_tg") MTAN_AND_TAN_GENERATOR,
    @SerializedName("sp") SECURE_PLUS,
    @SerializedName("sotp") SECURE_OTP,
    @SerializedName("scode") SECURE_CODE,
    @SerializedName("noathmth") NO_AUTH_METHOD,
    @SerializedName("lkdathmth") LOCKED_AUTH_METHOD
}
