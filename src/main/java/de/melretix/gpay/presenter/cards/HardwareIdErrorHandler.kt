/*
 * On error, stops refreshing and hides the add-card button on the attached view.
 */
package de.melretix.gpay.presenter.cards

private class HardwareIdErrorHandler(private val presenter: CardsListPresenter) : () -> Unit {
    override fun invoke() {
        presenter.cardsView?.setRefreshing(false)
        presenter.cardsView?.hideAddCardButton()
    }
}
