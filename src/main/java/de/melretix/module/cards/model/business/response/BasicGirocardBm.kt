/*
 * Describes one girocard: three required status flags, then optional fee, period, card type,
 * account, holder, number and date details.
 */
package de.melretix.module.cards.model.business.response

import java.math.BigDecimal

/**
 * Every field after the three flags defaults to null, so an instance can be built from the flags
 * alone; dates stay unparsed strings.
 */
data class BasicGirocardBm(
    val installed: Boolean,
    val cancelled: Boolean,
    /** true, if the card is cancelable */
    val cancelable: Boolean,
    val feePrice: BigDecimal? = null,
    val feePeriod: FeePeriodBm? = null,
    val settlementPeriod: SettlementPeriodBm? = null,
    val cancelledDate: String? = null,
    val nextCancellationDate: String? = null,
    val cardType: CardTypeBm? = null,
    val accountNumber: String? = null,
    val cardHolderName1: String? = null,
    val cardHolderName2: String? = null,
    val cardHolderNumber: String? = null,
    val cardFollowUpNumber: String? = null,
    val cardNumber: String? = null,
    val validUntil: String? = null,
    val openingDate: String? = null,
    val cardArt: String? = null
)
