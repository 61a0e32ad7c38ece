/*
 * Holds the fields for confirming an AIS consent. Gson writes accounts as a nested array of
 * objects with productId and level keys, or omits it when null.
 */
package de.melretix.tpp.service.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class TppConfirmAisConsentRequest(
    @SerializedName("tan")
    val tan: String?,
    @SerializedName("consentId")
    val consentId: String,
    @SerializedName("authorizationId")
    val authorizationId: String,
    @SerializedName("txId")
    val txId: String?,
    @SerializedName("consentIdExternal")
    val consentIdExternal: String?,
    @SerializedName("accounts")
    val accounts: List<AccessTokenRight>?
)
