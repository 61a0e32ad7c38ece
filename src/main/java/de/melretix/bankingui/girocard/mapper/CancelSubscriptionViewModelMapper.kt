package de.melretix.bankingui.girocard.mapper

import android.content.Context
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.cbbankingui.R
import de.melretix.core.utilities.Transform
import de.melretix.coreui.model.LabelValuePair

/**
 * Mapper class responsible for transforming a [GiroCard] into a list
 * of [LabelValuePair] for the overview screen of canceling a Girocard subscription.
 * Includes details such as account number, card number, and next cancellation date.
 */
class CancelSubscriptionViewModelMapper(
    private val context: Context
) : Transform<GiroCard, List<LabelValuePair>> {

    override fun transform(input: GiroCard?): List<LabelValuePair> {
        // A null card throws IllegalArgumentException instead of yielding an empty list.
        requireNotNull(input) { "GiroCard can't be null" }

        // Falls back to the literal "n.a." when either the subscription info or its date is
        // missing.
        val nextCancellationDate = input.cardSubscriptionInfo?.nextCancellationDate
            ?: "n.a."

        // Always four rows in this order. The first value is a resource string, not card data.
        return listOf(
            createTextPair(context, R.string.d0, context.getString(R.string.K)),
            createTextPair(context, R.string.X, input.accountNumber),
            createTextPair(context, R.string.k, input.cardNumber),
            createTextPair(context, R.string.a0, nextCancellationDate)
        )
    }
}
