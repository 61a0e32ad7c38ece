package net.melviren.android.bank.api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payment details returned by the API, including the time the payment was made.
 *
 * The BIC is optional; all other fields are required.
 */
@JsonClass(generateAdapter = true)
data class PaymentResponse(
    @Json(name = "paidAt")
    val paidAt: String,
    @Json(name = "recipient")
    val recipient: String,
    @Json(name = "iban")
    val iban: String,
    @Json(name = "bic")
    val bic: String? = null,
    @Json(name = "amount")
    val amount: String,
    @Json(name = "purpose")
    val purpose: String
)
