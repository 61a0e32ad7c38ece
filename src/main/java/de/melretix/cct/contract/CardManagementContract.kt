/*
 * Declares the contract for a screen listing one card's transaction controls. The presenter loads
 * controls for a card id and switches single controls on or off. The View shows the list, the
 * status of each control, its pending and updated states, and the card type, and it also takes the
 * retry behaviour of ViewWithRetry.
 */
package de.melretix.cct.contract

import de.melretix.cct.presenter.model.CardServiceStatus
import de.melretix.cct.presenter.model.CardTransactionControlVm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.ViewWithRetry
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.module.cards.model.business.CardTransactionControlType

interface CardManagementContract {

    interface View : CBBaseView, ViewWithRetry {

        fun setProgressVisible(visible: Boolean)

        fun showTransactionControls(controlsVm: List<CardTransactionControlVm>)

        /**
         * Status comes as CardServiceStatus, so besides ON and OFF a control may be shown as
         * UNKNOWN.
         */
        fun showTransactionControlStatus(
            transactionControl: CardTransactionControlType,
            status: CardServiceStatus
        )

        fun showTransactionControlPending(transactionControl: CardTransactionControlType)

        fun showTransactionControlUpdated(transactionControl: CardTransactionControlType)

        fun showCardType(cardType: CardTypes)

        fun showTransactionControlEnabled(updatedTransactionControl: CardTransactionControlType)

        fun showTransactionControlDisabled(updatedTransactionControl: CardTransactionControlType)
    }

    interface Presenter : CBBasePresenter<View> {

        fun loadCardControls(cardId: String)

        fun enableTransactionControl(cardId: String, transactionControl: CardTransactionControlType)

        fun setCardTransactionControl(
            cardId: String,
            transactionControl: CardTransactionControlType
        )

        /**
         * Both activate and deactivate name the card and the CardTransactionControlType they act
         * on.
         */
        fun activate(cardId: String, transactionType: CardTransactionControlType)

        fun deactivate(cardId: String, transactionType: CardTransactionControlType)
    }
}
