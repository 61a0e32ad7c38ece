/*
 * Runs on a card status result. If the presenter judges the card valid for the wallet, it starts
 * provisioning that card; otherwise it ends the refresh and logs the eligibility flag from the
 * response.
 */
package de.melretix.gpay.presenter.cards

import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.module.cards.model.business.response.CardDetailsResponseBm

/**
 * onResult() handler for fetchCardStatus() requests.
 */
internal class CardStatusResultHandler(
    private val presenter: CardsListPresenter,
    private val card: PaymentCard,
    private val result: CardDetailsResponseBm?
) : () -> Unit {
    override fun invoke() {
        if (presenter.validateCardForWallet(card)) {
            presenter.initiateCardProvisioning(card)
        } else {
            presenter.cardsView?.setRefreshing(false)
            // The result may be null, and the logged flag then reads "null".
            presenter.logMessage(
                "fetchCardStatus() $ onResult: card not eligible for provisioning : "
                        + result?.walletProvisioningEligibilityFlag
            )
        }
    }
}
