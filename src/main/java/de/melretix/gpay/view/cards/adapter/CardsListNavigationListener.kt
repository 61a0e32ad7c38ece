/*
 * Declares the callbacks a card list uses to hand user actions to its host: actions on cards,
 * GiroCards and order summaries, plus menu selection and refresh requests. It holds no state and
 * sets no call order, and each method receives the model the action concerns, or a raw uri or menu
 * item id.
 */
package de.melretix.gpay.view.cards.adapter

import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.cct.presenter.model.CardServiceStatus
import de.melretix.cct.presenter.model.CardSettingsVm
import de.melretix.gpay.presenter.model.CardOrderSummaryVm
import de.melretix.gpay.presenter.model.PaymentCard

interface CardsListNavigationListener {
    fun onCardDetailsClick(card: PaymentCard)
    fun onCardSettingsClick(card: PaymentCard, cardSettings: CardSettingsVm?)
    fun onCardStatusChanged(card: PaymentCard, cardStatus: CardServiceStatus)
    fun onGiroCardClick(giroCard: GiroCard)
    fun onCardActivate(card: PaymentCard)
    fun onCardLockChanged(inStolenDialog: Boolean, card: PaymentCard)
    fun onLinkClick(uri: String)
    fun onGiroCardOrder(giroCard: GiroCard)
    fun onOrderSummaryClick(orderSummaryVm: CardOrderSummaryVm)
    fun onCardRemove(card: PaymentCard)
    fun onMenuItemSelected(menuItemId: Int)
    fun onRefresh()
    fun onCardOrder(card: PaymentCard)
    fun onGiroCardSelected(giroCard: GiroCard)
    fun onCardReplace(card: PaymentCard)
}
