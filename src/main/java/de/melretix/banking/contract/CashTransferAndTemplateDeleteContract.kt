/*
 * Lets the delete screen's presenter, typed on the nested View, report outcomes: one callback per
 * transfer kind on success, one shared failure callback, and displays for success, errors and
 * failed SCA payload decryption.
 */
package de.melretix.banking.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDeleteResponse
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDeleteResponse

interface CashTransferAndTemplateDeleteContract {

    interface View : CBBaseView {
        /**
         * The identifiers and mode are passed back with a response that may be null, so the view
         * knows which transfer the result is for.
         */
        fun onAppointedCashTransferDeleted(
            transactionId: String?,
            cashTransferId: String?,
            action: CCBankingModuleConst.ServiceOperationMode,
            deleteResponse: MWSepaAppointedCashTransferDeleteResponse?
        )

        fun onStandingCashTransferDeleted(
            transactionId: String?,
            cashTransferId: String?,
            action: CCBankingModuleConst.ServiceOperationMode,
            deleteResponse: MWSepaStandingCashTransferDeleteResponse?
        )

        fun showDeleteSuccess()

        fun showDeleteError(errorMessage: String)

        /**
         * No OTP came from the SCA payload: the TAN input gets an empty one.
         */
        fun showDeleteError() = showDeleteError("")

        /**
         * The message defaults to null, so callers may omit it.
         */
        fun showScaPayloadDecryptionError(message: String? = null)

        /**
         * Carries only the transfer id and mode, with no response.
         */
        fun onCashTransferDeleteFailed(
            cashTransferId: String?,
            action: CCBankingModuleConst.ServiceOperationMode
        )
    }

    interface Presenter :
        CBBasePresenter<View>
}
