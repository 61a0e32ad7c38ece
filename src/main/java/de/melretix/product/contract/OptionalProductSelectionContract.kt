/*
 * Declares the presenter and view for choosing optional cards: the presenter receives the loaded
 * cards, which may be null, and the chosen product, and the view lists the cards, marks the
 * selected one and can disable confirming.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.model.CardSelectionVm

interface OptionalProductSelectionContract {

    interface Presenter : CBBasePresenter<View> {

        fun onCardsLoaded(cards: List<CardSelectionVm>?)

        /**
         * The product arrives as a plain string, not as a ProductName.
         */
        fun onProductSelected(product: String)
    }

    interface View : CBBaseView {

        fun showErrorDialog()

        fun showTitle(title: String)

        fun showCards(cards: List<CardSelectionVm>)

        fun showSelectedCard(card: CardSelectionVm?)

        fun disableConfirmButton()

        fun showCrmUserInfo(crmUserInfo: CrmUserInfoResponseBm?)
    }

    enum class ProductName(val productDescription: String) {
        VISA_DEBIT("ATOS Kreditkarte"),
        VISA_GOLD("ChargeCard Hauptkarte"),
        VPAY_GIROCARD("V-Pay Karte Giro Personal"),
    }

    /**
     * position is not unique: both Visa cards carry 1 and girocard carries 2.
     */
    enum class CardName(val cardDescription: String, val position: Int) {
        VISA_DEBIT_CARD("Visa Card Debit", 1),
        VISA_GOLD_CARD("Visa Card Gold", 1),
        CB_GIROCARD("girocard", 2)
    }
}
