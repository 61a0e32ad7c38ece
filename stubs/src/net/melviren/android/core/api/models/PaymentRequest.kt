// Stand-in for the bundled SDK core (net.melviren.android.core; its classes are missing from the first
// commit and no registry serves it). A payment request another app created for the user to pay.
package net.melviren.android.core.api.models

data class PaymentRequest(
    val paymentProvider: String?,
    val requesterUri: String?,
    val recipient: String,
    val iban: String,
    val bic: String?,
    val amount: String,
    val purpose: String,
    val status: String
)
