/*
 * Declares the choice between ordering a new card and replacing a blocked one, the View
 * confirmation for each choice, and a listener told whether the replacement process finished.
 */
package de.melretix.cct.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface OrderNewCardContract {

    enum class OrderNewCardType {
        NEW_CARD,
        BLOCKED_CARD
    }

    interface View : CBBaseView {

        fun showNewCardOrdered()

        fun showBlockedCardOrdered()
    }

    interface Presenter : CBBasePresenter<View> {

        fun onOrderNewCardTypeSelected(requestType: OrderNewCardType)
    }

    interface OrderReplacementCardProcessListener{

        fun onReplacementProcessFinished(isProcessFinished:Boolean)
    }
}
