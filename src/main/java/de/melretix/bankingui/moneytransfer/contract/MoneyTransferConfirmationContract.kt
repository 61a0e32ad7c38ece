/*
 * Pairs a view and presenter for the confirmation step, adding nothing to their base contracts.
 */
package de.melretix.bankingui.moneytransfer.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

internal interface MoneyTransferConfirmationContract {

    interface View : CBBaseView

    interface Presenter : CBBasePresenter<View>
}
