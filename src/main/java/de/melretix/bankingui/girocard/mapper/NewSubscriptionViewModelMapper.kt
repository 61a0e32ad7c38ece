/*
 * Builds the label/value rows for the new Girocard overview from a GiroCard. It mixes resource
 * strings, the card owner, fixed account type and address texts, and a fee row. The fee row exists
 * only when subscription info is present; listOfNotNull drops it otherwise, so the list has five
 * or six rows.
 */
package de.melretix.bankingui.girocard.mapper

import android.content.Context
import de.melretix.bankingui.girocard.model.CardSubscriptionInfo
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.cbbankingui.R
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.core.utilities.orDefault
import de.melretix.coreui.model.LabelValuePair
import de.melretix.module.cards.model.business.response.SettlementPeriodBm
import de.melretix.module.tpp.model.Currency

/**
 * Mapper class responsible for transforming a [GiroCard] into a list
 * of [LabelValuePair] for the overview screen of subscribing to a new Girocard.
 * Includes details such as the card owner and the subscription fee.
 */
class NewSubscriptionViewModelMapper(
    private val context: Context
) : Transform<GiroCard, List<LabelValuePair>> {

    override fun transform(input: GiroCard?): List<LabelValuePair> {
        // A null input fails with IllegalArgumentException instead of producing an empty list.
        requireNotNull(input) { "GiroCard can't be null" }

        return listOfNotNull(
            createResourcePair(context, R.string.M, R.string.d0),
            createTextPair(context, R.string.m0, input.cardOwner),
            makeFeeInfoPair(context, input.cardSubscriptionInfo),
            createResourcePair(context, R.string.b0, R.string.c0),
            createTextPair(context, R.string.G, "Girokonto"),
            createTextPair(context, R.string.a, "Musterstrasse 1\n12345 Musterstadt\nDeutschland")
        )
    }

    /**
     * Creates a pair for displaying the subscription fee and its frequency.
     */
    private fun makeFeeInfoPair(
        context: Context,
        info: CardSubscriptionInfo?
    ): LabelValuePair? {
        if (info == null)
            return null
        // A present fee becomes the two-digit formatted amount followed by a space and EUR, with
        // orDefault supplying n.a. for the amount part. An absent fee gives just n.a.
        val price = info.feePrice?.let {
            "${FormatterUtils.formatBigDecimalTwoDigits(it).orDefault {
                "n.a."
            }} ${Currency.EUR.name}"
        } ?: "n.a."

        val settlementPeriodFormatted = info.settlementPeriod?.let {
            // Only QUARTERLY picks string H, every other period value uses I, and an absent period
            // gives n.a.
            if (it == SettlementPeriodBm.QUARTERLY)
                context.getString(R.string.H)
            else
                context.getString(R.string.I)
        } ?: "n.a."
        return createTextPair(
            context = context,
            labelResId = R.string.e0,
            valueText = buildString {
                append(price)
                append(" ")
                append("(")
                append(settlementPeriodFormatted)
                append(")")
            }
        )
    }
}
