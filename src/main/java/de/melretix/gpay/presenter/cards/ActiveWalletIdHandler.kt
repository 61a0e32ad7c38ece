/*
 * Receives the active wallet id, logs it, and passes it with the configured app identifier to the
 * presenter's fetchCards.
 */
package de.melretix.gpay.presenter.cards

/**
 * Handler for active WalletId.
 */
internal class ActiveWalletIdHandler(
    private val presenter: CardsListPresenter
) : (String) -> Unit {
    override fun invoke(activeWalletId: String) {
        presenter.logMessage("getActiveWalletId() $ active wallet id : $activeWalletId")
        presenter.fetchCards(presenter.configuration.appIdentifier, activeWalletId)
    }
}
