// Stand-in for the bundled bank SDK (net.melviren.android.bank; its classes are missing from the first
// commit and no registry serves it). A payment request after its payment, with the URI to return to
// the app that asked for it.
package net.melviren.android.bank.api.models

data class ResolvedPayment(
    val requesterUri: String?,
    val recipient: String,
    val iban: String,
    val bic: String?,
    val amount: String,
    val purpose: String,
    val status: String
)
