/*
 * Turns a card-list service response into CardListResponseBm by mapping each card through
 * transformBasicCardData. For each card it rebuilds the token data, giving every wallet the status
 * UNKNOWN_OR_UNAVAILABLE, and copies the order summary when one is present. A null response
 * throws, while a null card list yields a model holding a null list.
 */
package de.melretix.module.cards.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.TokenStatus
import de.melretix.module.cards.model.business.response.CardBasicDataBm
import de.melretix.module.cards.model.business.response.CardListResponseBm
import de.melretix.module.cards.model.business.response.CardOrderSummaryBm
import de.melretix.module.cards.model.business.response.CardTokenData
import de.melretix.module.cards.model.business.response.WalletData
import de.melretix.module.cards.model.service.response.EsbGetCardListResponse
import de.melretix.module.cards.model.service.response.MwCardBasicData

class CardListResponseMapper : Transform<EsbGetCardListResponse?, CardListResponseBm> {

    /**
     * Always builds a CardTokenData, even when the card has no token data; in that case the PAN
     * reference and the wallet list are both null.
     */
    private fun transformBasicCardData(data: MwCardBasicData): CardBasicDataBm {
        val walletList = data.tokenData?.walletData?.map {
            WalletData(
                it.walletId,
                it.tokenReferenceId,
                TokenStatus.UNKNOWN_OR_UNAVAILABLE
            )
        }?.let { ArrayList(it) }

        val tokenData = CardTokenData(
            data.tokenData?.panReferenceId,
            walletList
        )

        // The summary is null when the source has none, rather than an empty summary.
        val cardOrderSummary = data.cardOrderSummary?.let {
            CardOrderSummaryBm(
                it.ordered,
                it.orderDate
            )
        }

        // The constructor arguments are positional, so their order must match the CardBasicDataBm
        // constructor. cardStatus is passed as the enum name string.
        return CardBasicDataBm(
            data.cardId,
            data.cardNumber,
            data.cardNumberDisplay,
            data.displayName,
            data.cardType,
            tokenData,
            data.cardArt,
            data.cardStatus?.name,
            cardOrderSummary
        )
    }

    override fun transform(response: EsbGetCardListResponse?): CardListResponseBm? {
        if (response == null) throw IllegalArgumentException("EsbGetCardListResponse can't be null")

        // Keeps the source order. An empty source list gives an empty ArrayList, and a null one
        // gives null.
        val cardList = response.cardList?.map {
            transformBasicCardData(it)
        }?.let { ArrayList(it) }

        return CardListResponseBm(cardList)
    }
}
