/*
 * Holds one authentication method, with its type, status and detail, read from the numeric JSON
 * keys "0" to "2".
 */
package de.melretix.module.login.model.service.response

import com.google.gson.annotations.SerializedName

data class MWAuthMethods(
    @field:SerializedName("0")
    var authType: MWAuthType? = null,

    @field:SerializedName("1")
    var authStatus: MWAuthStatus? = null,

    @field:SerializedName("2")
    var authTypeDetail: String? = null
)
