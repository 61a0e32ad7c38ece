package de.melretix.gpay.presenter.cards

/**
 * Handler for active WalletId.
 */
private class ActiveWalletIdHandler(
    private val presenter: CardsListPresenter
) : (String) -> Unit {
    override fun invoke(activeWalletId: String) {
        presenter.log("getActiveWalletId() $ active wallet id : $activeWalletId")
        // Logs the id first, then requests cards for that wallet.
        presenter.requestCards(presenter.config.j(), activeWalletId)
    }
}
