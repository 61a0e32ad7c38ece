package de.melretix.gpay.presenter.cards

import de.melretix.core.network.ResultData
import de.melretix.gpay.presenter.model.PaymentCard

/**
 * Process giro cards and combine them with visa cards.
 */
internal suspend fun processGiroCards(
    presenter: CardsListPresenter,
    visaCardsList: List<PaymentCard>,
    visaAndGiroCards: MutableList<PaymentCard>
) {
    // A failure shows the giro error only when there are no Visa cards; otherwise the cards
    // collected so far are shown.
    when (val result = presenter.getGiroCards()) {
        is ResultData.Failure -> {
            if (visaCardsList.isEmpty()) { // there were no Visa cards
                presenter.processGiroCardsError(result.exception)
            } else {
                // show the cards collected so far
                presenter.deliverCards(visaAndGiroCards)
            }
        }
        is ResultData.Success -> {
            // add the discovered giro cards to the visa cards list and show them
            visaAndGiroCards.addAll(result.value)
            // visaAndGiroCards is changed in place, so the caller's list also gains the giro
            // cards.
            presenter.deliverCards(visaAndGiroCards)
        }
    }
}
