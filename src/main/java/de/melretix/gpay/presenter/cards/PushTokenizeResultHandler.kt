/*
 * Reacts to the activity result of a push tokenize call: result code 15005 shows the tokenize
 * error, and any other code hides the add-card button.
 */
package de.melretix.gpay.presenter.cards

import de.melretix.gpay.presenter.model.ActivityResult

/**
 * Handler used by handlePushTokenizeResult().
 */
internal class PushTokenizeResultHandler(
    private val result: ActivityResult<String?>,
    private val presenter: CardsListPresenter
) : () -> Unit {
    override fun invoke() {
        if (result.resultCode == 15005) {
            presenter.cardsView?.showTokenizeError()
        } else {
            presenter.cardsView?.hideAddCardButton()
        }
    }
}
