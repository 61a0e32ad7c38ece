/*
 * Declares the cards list screen's contract. The presenter loads and refreshes cards and receives
 * the results of the add and select flows as ActivityResult values. The view renders cards, the
 * empty state, refresh progress, eligibility info and errors, and the navigation listener opens
 * the wallet, links or URLs.
 */
package de.melretix.gpay.contract.cards

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.gpay.presenter.model.ActivityResult
import de.melretix.gpay.presenter.model.PaymentCard

interface CardsListContract {
    interface NavigationListener {
        fun onOpenWallet()
        fun onOpenLink(url: String?)
        fun onOpenUrl(url: String?)
    }

    interface CardsListView : CBBaseView {
        fun showEligibleAccountInfo()
        fun hideAddCardButton()
        fun setAddEnabled(isEnabled: Boolean)
        fun setRefreshing(isRefreshing: Boolean)
        /**
         * Entries in this list may be null, so implementations must handle null cards.
         */
        fun showCards(cards: List<PaymentCard?>)
        fun showEmptyView(hasEligibleAccount: Boolean)
        fun hideEmptyView()
        fun reloadCards()
        fun hideEligibleAccountInfo()
        fun showCardError(message: String)
        fun showTokenizeError()
    }

    interface CardsListPresenter : CBBasePresenter<CardsListView> {
        fun loadCards()
        fun onAddCardResult(result: ActivityResult<Unit>)
        fun onCardClicked(card: PaymentCard)
        fun onRefresh()
        fun onSelectCardResult(result: ActivityResult<String?>)
        fun onCardIdSelected(cardId: String)
        fun onResume()
    }

    companion object
}
