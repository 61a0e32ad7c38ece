// Stand-in for the bundled SDK core (net.melviren.android.core; its classes are missing from the first
// commit and no registry serves it). The JSON body that creates a payment request.
package net.melviren.android.core.api.requests

data class PaymentRequestBody(
    val sourceDocumentLocation: String? = null,
    val paymentProvider: String,
    val recipient: String,
    val iban: String,
    val amount: String,
    val purpose: String,
    val bic: String? = null
)
