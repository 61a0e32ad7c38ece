/*
 * Holds the fields for cancelling a payment. Gson writes them under keys matching the property
 * names, and tan and txId may be null.
 */
package de.melretix.tpp.service.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class TppCancelPaymentRequest(
    @SerializedName("tan")
    val tan: String?,
    @SerializedName("consentId")
    val consentId: String,
    @SerializedName("authorizationId")
    val authorizationId: String,
    @SerializedName("txId")
    val txId: String?
)
