/*
 * Declares the card details screen's view, presenter and navigation callbacks. The presenter loads
 * a card and formats amounts, and the view shows a PaymentCard and toggles the wallet, activation,
 * fraud and blocked-state elements. The listener handles the wallet, activation, info and
 * add-to-wallet actions.
 */
package de.melretix.gpay.contract.cards

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.gpay.presenter.model.PaymentCard
import java.math.BigDecimal

interface CardDetailsContract {
    interface NavigationListener {
        fun onGoToWalletClicked()
        /**
         * The card may be null, so receivers must handle a missing card.
         */
        fun onActivateClicked(card: PaymentCard?)
        fun onGpayInfoClicked()
        fun onAddToWalletClicked(card: PaymentCard?)
    }

    interface CardDetailsView : CBBaseView {
        /**
         * Redeclares the base view's error and activity-indicator methods so that they appear
         * explicitly as part of this contract.
         */
        override fun showError(errorCode: CBBasePresenter.BasicErrorCodes)
        override fun setActivityIndicator(active: Boolean)
        fun showCardDetails(card: PaymentCard)
        fun setGoToWalletVisible(visible: Boolean)
        fun setFraudMessageVisible(visible: Boolean)
        fun setAddToWalletVisible(visible: Boolean)
        fun setActivateVisible(visible: Boolean)
        fun setBlockedMessageVisible(visible: Boolean)
    }

    interface CardDetailsPresenter : CBBasePresenter<CardDetailsView> {
        fun loadCardDetails()
        fun formatAmount(amount: BigDecimal?): String?
        fun updateCardName(cardName: String?, description: String)
    }
}
