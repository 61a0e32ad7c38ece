/*
 * Logout request body carrying only the JWT, under the JSON key jwtToken.
 */
package de.melretix.module.tpp.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class TppLogoutRequest(
    @SerializedName("jwtToken")
    val jwtToken: String
)
