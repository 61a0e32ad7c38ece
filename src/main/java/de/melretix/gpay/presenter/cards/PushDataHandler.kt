/*
 * Turns fetched push data into a tokenize request for one card, using that card's localized
 * description, and asks the presenter to push the tokenized card.
 */
package de.melretix.gpay.presenter.cards

import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.module.cards.model.business.response.VtsCardPushDataResponseBm

private class PushDataHandler(
    private val presenter: CardsListPresenter,
    private val paymentCard: PaymentCard
) : (VtsCardPushDataResponseBm) -> Unit {
    override fun invoke(pushDataResponse: VtsCardPushDataResponseBm) {
        // A missing description is replaced by an empty string, so the request builder always gets
        // a non-null value.
        val tokenizeRequest = presenter.buildTokenizeRequestFor(
            pushDataResponse,
            paymentCard.localizedDescription ?: ""
        )
        presenter.pushTokenizedCard(tokenizeRequest)
    }

}
