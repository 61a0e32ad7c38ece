/*
 * Pairs a view and presenter for account number and birth date entry: the view passes both, with
 * an application type, to submitDataEntry, and the presenter answers through View callbacks with
 * validity flags, a summary, an error code, an auth method error or completion.
 */
package de.melretix.cbauthenticationui.onlinepin.contract

import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.onlinepin.model.business.ApplicationTypeBm

interface OpinDataEntryContract {
    interface View : CBBaseView {
        fun setBirthDateValid(valid: Boolean)
        fun showSummary(
            accountNumber: String,
            birthDate: String,
            scaInvoke: AuthTypeStatus.ScaInvoke
        )

        fun setAccountNumberValid(valid: Boolean)
        /**
         * The message may be null, so the view must handle an error code without text.
         */
        fun showErrorCode(errorCode: CBBasePresenter.BasicErrorCodes, message: String?)
        fun showDataEntryComplete()
        fun showNoAuthMethodError()
    }

    interface Presenter : CBBasePresenter<View> {
        fun submitDataEntry(accountNumber: String, birthDate: String, applicationType: ApplicationTypeBm)
    }
}
