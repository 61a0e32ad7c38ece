/*
 * Pairs the credit card trigger view with a presenter that records user interactions and whether
 * the trigger is disabled.
 */
package de.melretix.bankingui.creditcard.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Contract between [CreditCardTriggerPresenter] and [CreditCardTriggerFragment]
 */
interface CreditCardTriggerContract {

    interface View : CBBaseView

    interface Presenter : CBBasePresenter<View> {
        fun setTriggerDisabled(disabled: Boolean)
        fun onUserInteraction()
    }
}
