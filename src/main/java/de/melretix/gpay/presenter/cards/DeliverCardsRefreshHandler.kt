package de.melretix.gpay.presenter.cards

/**
 * Handler used by deliverCards() that triggers a refresh.
 */
private class DeliverCardsRefreshHandler(private val presenter: CardsListPresenter) : () -> Unit {
    /**
     * Reruns the presenter's refresh; this handler keeps no state of its own.
     */
    override fun invoke() {
        presenter.onRefresh()
    }
}
