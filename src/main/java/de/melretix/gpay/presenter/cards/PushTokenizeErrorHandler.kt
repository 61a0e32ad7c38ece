/*
 * Hides the add-card button on the attached view and changes nothing else.
 */
package de.melretix.gpay.presenter.cards

/**
 * Handler used by pushTokenizeCard().
 */
private class PushTokenizeErrorHandler(private val presenter: CardsListPresenter) : () -> Unit {

    override fun invoke() {
        presenter.cardsView?.hideAddCardButton()
    }

}
