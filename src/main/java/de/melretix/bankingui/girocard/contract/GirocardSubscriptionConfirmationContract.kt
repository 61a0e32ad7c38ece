package de.melretix.bankingui.girocard.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

/**
 * Contract for handling Girocard subscription confirmation actions.
 */
interface GirocardSubscriptionConfirmationContract {

    /**
     * Adds nothing beyond the base presenter and view contracts.
     */
    interface Presenter : CBBasePresenter<View>

    interface View : CBBaseView
}
