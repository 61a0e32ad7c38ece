/*
 * Turns a BasicGirocardBm into the PaymentCard shown for a girocard in the payment card list. The
 * transform method looks the card's account up in AccountsInfoCache to show its IBAN, and falls
 * back to the raw account number when no cached account matches. It then derives the card type,
 * holder name and subscription info from the installed flag, the card type, the holder names and
 * the business line. The card type is computed first because the subscription info's cancellable
 * flag depends on it.
 */
package de.melretix.gpay.presenter.cards.mapper

import de.melretix.authentication.AccountsInfoCache
import de.melretix.bankingui.girocard.model.CardSubscriptionInfo
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.model.BusinessLine
import de.melretix.core.utilities.Transform
import de.melretix.gpay.presenter.cards.formatCardExpiry
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.module.cards.model.business.response.BasicGirocardBm
import de.melretix.module.cards.model.business.response.CardTypeBm

/**
 * Holds the wallet ID and business line for one mapping context; the same values go into every
 * card it maps.
 */
class BasicGirocardBmToPaymentCardMapper(
    private val activeWalletId: String,
    private val businessLine: BusinessLine
) :
    Transform<BasicGirocardBm, PaymentCard> {

    override fun transform(input: BasicGirocardBm?): PaymentCard {
        // Null input fails fast with IllegalArgumentException("Response is null.") rather than
        // producing a partial card.
        requireNotNull(input) { "Response is null." }

        // getAccounts() may return null; the safe call then leaves matchingAccount null, the same
        // as when no account matches.
        val matchingAccount = AccountsInfoCache.getAccounts()
            ?.find {
                // Account numbers are compared case-insensitively, so "de12ab" matches a cached
                // "DE12AB".
                it.accountno.equals(input.accountNumber, ignoreCase = true)
            }

        // The displayed value is the IBAN split into groups of 4 when a cached account matches,
        // and otherwise the unformatted input account number; either one goes into
        // maskedCardNumber.
        val formattedIban = matchingAccount?.let {
            FormatterUtils.groupIntoChunks(it.iban, 4)
        } ?: input.accountNumber

        // Computed once and shared, because both the type field and buildSubscriptionInfo need the
        // same value.
        val cardType = mapCardType(input)

        // tokenReferenceId is always empty for these cards, and validUntil is formatted with the
        // pattern "yyyyMM".
        return PaymentCard(
            cardNumber = input.cardNumber,
            maskedCardNumber = formattedIban,
            cardHolder = buildCardHolderName(input),
            type = cardType,
            accountNumber = input.accountNumber,
            expirationDisplayDate = formatCardExpiry(input.validUntil, "yyyyMM"),
            cardArt = input.cardArt,
            tokenReferenceId = "",
            walletId = activeWalletId,
            cardSubscriptionInfo = buildSubscriptionInfo(input, cardType),
            cardFollowUpNumber = input.cardFollowUpNumber,
        )
    }

    private fun buildCardHolderName(input: BasicGirocardBm): String {
        // Two lines are shown only for an installed card with a non-blank second name, e.g. "A"
        // and "B" give "A\nB". If the first name is null here, the whole name is "" and the second
        // name is not shown either.
        return if (input.installed && !input.cardHolderName2.isNullOrBlank()) {
            "${input.cardHolderName1 ?: return ""}\n${input.cardHolderName2}"
        } else {
            input.cardHolderName1.orEmpty()
        }
    }

    /**
     * Order matters: a card that is not installed is always a teaser, even when its cardType is
     * GIROCARD_WM.
     */
    private fun mapCardType(input: BasicGirocardBm): CardTypes {
        return when {
            !input.installed -> CardTypes.GIROCARD_TEASER
            input.cardType == CardTypeBm.GIROCARD_WM -> CardTypes.GIROCARD_WM
            else -> CardTypes.GIROCARD
        }
    }

    private fun buildSubscriptionInfo(input: BasicGirocardBm, cardType: CardTypes): CardSubscriptionInfo? {
        // Only a cancelable plain GIROCARD under CONSORS_BANK is cancellable; the WM and teaser
        // types never are. Enum identity (===) is the same as equality here.
        val cancellable =
            input.cancelable && businessLine === BusinessLine.CONSORS_BANK && cardType === CardTypes.GIROCARD

        return CardSubscriptionInfo(
            feePrice = input.feePrice,
            feePeriod = input.feePeriod,
            settlementPeriod = input.settlementPeriod,
            openingDate = input.openingDate,
            cancelledDate = input.cancelledDate,
            nextCancellationDate = input.nextCancellationDate,
            isCancelled = input.cancelled,
            isCancellable = cancellable,
        )
    }
}
