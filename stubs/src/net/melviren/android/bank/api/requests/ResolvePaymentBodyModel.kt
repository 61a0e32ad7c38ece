// Stand-in for the bundled bank SDK (net.melviren.android.bank; its classes are missing from the first
// commit and no registry serves it). The JSON body that resolves a payment request.
package net.melviren.android.bank.api.requests

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResolvePaymentBody(
    val recipient: String,
    val iban: String,
    val bic: String? = null,
    val amount: String,
    val purpose: String
)
