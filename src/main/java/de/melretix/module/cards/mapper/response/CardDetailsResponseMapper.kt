/*
 * Builds the business card-details model from the service response by copying fields across.
 * transform rejects a null response, then reads from the nested card details and their balance
 * details, so any field stays null when either nested object is missing. Token data goes through
 * getCardToken, which rebuilds the wallet list and sets every wallet's status to
 * UNKNOWN_OR_UNAVAILABLE instead of taking it from the source.
 */
package de.melretix.module.cards.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.TokenStatus
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm
import de.melretix.module.cards.model.business.response.CardTokenData
import de.melretix.module.cards.model.business.response.WalletData
import de.melretix.module.cards.model.service.response.EsbGetCardDetailsResponse
import de.melretix.module.cards.model.service.response.MwTokenData

class CardDetailsResponseMapper :
    Transform<EsbGetCardDetailsResponse, CardDetailsResponseBm> {

    /**
     * Always returns a CardTokenData object, even for null input. In that case both the PAN
     * reference and the wallet list are null.
     */
    private fun getCardToken(data: MwTokenData?): CardTokenData {
        // Null data or null walletData gives a null list. An empty walletData gives an empty
        // ArrayList.
        val walletList = data?.walletData?.map {
            WalletData(
                it.walletId,
                it.tokenReferenceId,
                TokenStatus.UNKNOWN_OR_UNAVAILABLE
            )
        }?.let { ArrayList(it) }

        return CardTokenData(
            data?.panReferenceId,
            walletList
        )
    }

    override fun transform(response: EsbGetCardDetailsResponse?): CardDetailsResponseBm? {
        // A null response throws, so despite the nullable return type this method never returns
        // null.
        if (response == null) throw IllegalArgumentException("EsbGetCardDetailsResponse can't be null")

        val cardDetails = CardDetailsResponseBm()
        val cardResponse = response.cardDetails
        val balanceDetails = cardResponse?.balanceDetails

        cardDetails.apply {
            cardNumber = cardResponse?.cardNumber
            cardNumberDisplay = cardResponse?.cardNumberDisplay
            displayName = cardResponse?.displayName
            cardType = cardResponse?.cardType
            accountNumber = cardResponse?.accountNumber
            walletProvisioningEligibilityFlag = cardResponse?.walletProvisioningEligibilityFlag
            localizedDescription = cardResponse?.localizedDescription
            accountType = cardResponse?.accountType
            // The status is stored as the enum constant's name string, not as the enum itself.
            cardStatus = cardResponse?.cardStatus?.name
            expirationDate = cardResponse?.expirationDate

            currency = balanceDetails?.currency
            availableBalance = balanceDetails?.availableBalance
            creditLimit = balanceDetails?.creditLimit
            creditLimitChangePending = balanceDetails?.creditLimitChangePending
            transactionLimit = balanceDetails?.transactionLimit

            limitChangeAllowed = cardResponse?.limitChangeAllowed
            // tokenData is set to a non-null object even when cardResponse is null, because
            // getCardToken handles null input.
            tokenData = getCardToken(cardResponse?.tokenData)

            cardArt = cardResponse?.cardArt
            giroAccountNumber = cardResponse?.giroAccountNo
        }

        return cardDetails
    }
}
