// Stand-in for the bundled SDK core (net.melviren.android.core; its classes are missing from the first
// commit and no registry serves it). The JSON of a payment request.
package net.melviren.android.core.api.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentRequestResponse(
    val paymentProvider: String?,
    val requesterUri: String?,
    val recipient: String,
    val iban: String,
    val bic: String? = null,
    val amount: String,
    val purpose: String,
    val status: String
)
