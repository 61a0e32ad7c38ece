/*
 * Holds the SEPA transfer fields under property-named JSON keys. Only consentId and
 * authorizationId are non-nullable.
 */
package de.melretix.tpp.service.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class TppSepaTransferAddRequest(
    @SerializedName("tan")
    val tan: String?,
    @SerializedName("consentId")
    val consentId: String,
    @SerializedName("authorizationId")
    val authorizationId: String,
    @SerializedName("txId")
    val txId: String?,
    @SerializedName("iban")
    val iban: String?
)
