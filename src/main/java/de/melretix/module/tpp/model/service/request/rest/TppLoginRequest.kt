/*
 * Login request body for Gson, carrying credentials, an authorization id and a consent type. The
 * @SerializedName annotations pin the JSON keys, so renaming a property keeps the wire format.
 */
package de.melretix.module.tpp.model.service.request.rest

import com.google.gson.annotations.SerializedName

import de.melretix.module.tpp.model.service.TppConsentType

data class TppLoginRequest(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("authorizationId")
    val authorizationId: String,
    @SerializedName("consentType")
    val consentType: TppConsentType
)
