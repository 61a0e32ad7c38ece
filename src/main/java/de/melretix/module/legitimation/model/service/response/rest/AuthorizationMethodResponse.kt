/*
 * Holds the one authorization method Gson reads from the JSON field authorizationMethod; it is
 * null when that field is absent.
 */
package de.melretix.module.legitimation.model.service.response.rest

import com.google.gson.annotations.SerializedName

data class AuthorizationMethodResponse(
        @SerializedName("authorizationMethod")
        val method: AuthorizationMethod?
)
