package de.melretix.authentication.model.service.request

import com.google.gson.annotations.SerializedName

/**
 * Request body used for the user authentication
 * interaction with the server
 */
data class AuthenticationRequest(
    @field:SerializedName("username")
    val username: String,
    @field:SerializedName("password")
    val password: String,
    @field:SerializedName("initiator")
    val initiator: String? = null
)
