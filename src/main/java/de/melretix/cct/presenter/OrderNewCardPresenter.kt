/*
 * Maps the selected order type to the matching View confirmation and does nothing else.
 */
package de.melretix.cct.presenter

import de.melretix.cct.contract.OrderNewCardContract
import de.melretix.coreui.AbstractPresenter

class OrderNewCardPresenter : AbstractPresenter<OrderNewCardContract.View>(),
    OrderNewCardContract.Presenter {

    override fun onOrderNewCardTypeSelected(requestType: OrderNewCardContract.OrderNewCardType) {
        // Each enum value has its own branch, and view?. skips the call when no view is attached.
        when (requestType) {
            OrderNewCardContract.OrderNewCardType.NEW_CARD -> {
                view?.showNewCardOrdered()
            }

            OrderNewCardContract.OrderNewCardType.BLOCKED_CARD -> {
                view?.showBlockedCardOrdered()
            }
        }
    }
}
