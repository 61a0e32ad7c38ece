/*
 * When the wallet availability check fails, stops refreshing and hides the add-card button on any
 * attached view.
 */
package de.melretix.gpay.presenter.cards

/**
 * onError() handler for checkIfWalletAvailable() requests.
 */
private class WalletCheckErrorHandler(private val presenter: CardsListPresenter) : () -> Unit {
    override fun invoke() {
        presenter.cardsView?.setRefreshing(false)
        presenter.cardsView?.hideAddCardButton()
    }
}
