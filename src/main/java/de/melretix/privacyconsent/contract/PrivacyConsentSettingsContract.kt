/*
 * Pairs a settings view, showing the consent id, a switch and InfoType screens or dialogs, with
 * its presenter.
 */
package de.melretix.privacyconsent.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface PrivacyConsentSettingsContract {
    interface View : CBBaseView {
        fun setConsentId(consentId: String)

        fun setSwitchChecked(checked: Boolean)

        fun showInfoScreen(type: InfoType)

        fun hideConsentId()

        fun showInfoDialog(type: InfoType)
    }

    interface Presenter : CBBasePresenter<View> {
        fun loadSettings()

        /**
         * The consent id is a Long here but a String in setConsentId.
         */
        fun saveSettings(enableStatistical: Boolean, consentId: Long, consentStatus: Int)

        fun loadInfo(type: InfoType)
    }
}
