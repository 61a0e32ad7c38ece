/*
 * Holds the restricted-login reply with a user name, a customer number and the auth methods, each
 * one nullable and read from a numeric key.
 */
package de.melretix.module.onlinepin.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.service.response.MWAuthMethods

data class MwRestrictedLoginResponse(
    @SerializedName("1") val userName: String?,
    @SerializedName("2") val crmCustomerno: String?,
    @SerializedName("3") val authMethods: List<MWAuthMethods>?
) : CBBaseResponse()
