/*
 * Holds the same fields and keys as the SEPA request. It shares its simple name with the
 * CBBaseRequest in the parent package, so imports must pick the package explicitly.
 */
package de.melretix.tpp.service.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class TppSwiftTransferAddRequest(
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
