/*
 * Describes the summary step after a transfer or template is sent. Each of the six add or change
 * operations has its own success callback, which receives both the request and the response. All
 * failures share one callback. The presenter is typed on this View and declares nothing of its
 * own.
 */
package de.melretix.banking.contract

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.banking.model.business.request.PredefinedCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.PredefinedCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.request.SepaAppointedCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.request.SepaCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.response.PredefinedCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.PredefinedCashTransferChangeResponseBm
import de.melretix.module.banking.model.business.response.SepaAppointedCashTransferChangeResponseBm
import de.melretix.module.banking.model.business.response.SepaCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferChangeResponseBm

interface CashTransferSummaryContract {

    interface View : CBBaseView {
        fun showSummaryMessage(message: String)

        /**
         * Loading is shown and hidden by separate calls rather than by one call with a flag.
         */
        fun showSummaryLoading()

        fun hideSummaryLoading()

        fun showSummaryAlert(message: String)

        /**
         * Unlike the message and alert calls, the error text may be null.
         */
        fun showSummaryError(message: String?)

        /**
         * Passing the request along with the response lets the view read what was submitted next
         * to its result.
         */
        fun onPredefinedCashTransferChanged(
            request: PredefinedCashTransferChangeRequestBm,
            response: PredefinedCashTransferChangeResponseBm,
        )

        fun onPredefinedCashTransferAdded(
            request: PredefinedCashTransferAddRequestBm,
            response: PredefinedCashTransferAddResponseBm,
        )

        fun onCashTransferAdded(
            request: SepaCashTransferAddRequestBm,
            response: SepaCashTransferAddResponseBm,
        )

        fun onStandingCashTransferAdded(
            request: SepaStandingCashTransferAddRequestBm,
            response: SepaStandingCashTransferAddResponseBm,
        )

        fun onAppointedCashTransferChanged(
            request: SepaAppointedCashTransferChangeRequestBm,
            response: SepaAppointedCashTransferChangeResponseBm,
        )

        fun onStandingCashTransferChanged(
            request: SepaStandingCashTransferChangeRequestBm,
            response: SepaStandingCashTransferChangeResponseBm,
        )

        /**
         * The request is typed Any because this one failure callback serves every request kind
         * above. An implementation has to check the request's type to tell which operation failed,
         * and the error may be null.
         */
        fun onSummaryRequestFailed(
            error: ErrorResponseBm?,
            request: Any,
        )
    }

    interface Presenter :
        CBBasePresenter<View>
}
