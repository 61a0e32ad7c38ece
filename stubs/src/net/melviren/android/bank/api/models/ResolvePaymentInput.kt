// Stand-in for the bundled bank SDK (net.melviren.android.bank; its classes are missing from the first
// commit and no registry serves it). The payment the user made for a payment request.
package net.melviren.android.bank.api.models

data class ResolvePaymentInput(
    val recipient: String,
    val iban: String,
    val amount: String,
    val purpose: String,
    val bic: String? = null
)
