/*
 * Copies a resolve-payment input's five fields, in order, into a request body.
 */
package net.melviren.android.bank.api.requests

import net.melviren.android.bank.api.models.ResolvePaymentInput

fun ResolvePaymentInput.toResolvePaymentBody(): ResolvePaymentBody {
    return ResolvePaymentBody(recipient, iban, bic, amount, purpose)
}
