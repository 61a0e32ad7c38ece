/*
 * Defines the presenter and view pair for the contact screen's chat check: the presenter starts
 * and stops the check, and the view shows loading, availability, text or error states.
 */
package de.melretix.contact.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface ContactInformationContract {

    interface Presenter : CBBasePresenter<View> {

        fun startChatCheck()

        fun stopChatCheck()
    }

    interface View : CBBaseView {

        fun showChatLoading()

        fun showChatNotBusinessLine()

        fun showChatAvailabilityText(text: String)

        fun showAvailabilityTextError()

        fun showChatUnavailable()

        fun showChatAvailable()

    }
}
