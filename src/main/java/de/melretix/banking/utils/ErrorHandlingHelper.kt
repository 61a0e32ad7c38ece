/*
 * Reads the service operation mode from a cash transfer request of any of six add or change
 * request types, and returns null for any other object.
 */
package de.melretix.banking.utils

import androidx.compose.runtime.internal.StabilityInferred
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.banking.model.business.request.PredefinedCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.PredefinedCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.request.SepaAppointedCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.request.SepaCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferChangeRequestBm

@StabilityInferred(parameters = 0)
object ErrorHandlingHelper {
    fun serviceOperationModeOf(cashTransferRequest: Any?): CCBankingModuleConst.ServiceOperationMode? {
        var mode: CCBankingModuleConst.ServiceOperationMode? = null
        // Each branch smart-casts to one concrete request class so its serviceOperationMode can be
        // read; the first matching branch wins, and a null argument or an unmatched type leaves
        // mode null, as does a request whose own mode is null.
        when (cashTransferRequest) {
            is SepaCashTransferAddRequestBm ->  mode = cashTransferRequest.serviceOperationMode
            is SepaStandingCashTransferAddRequestBm -> mode = cashTransferRequest.serviceOperationMode
            is PredefinedCashTransferAddRequestBm -> mode = cashTransferRequest.serviceOperationMode
            is SepaStandingCashTransferChangeRequestBm -> mode = cashTransferRequest.serviceOperationMode
            is SepaAppointedCashTransferChangeRequestBm -> mode = cashTransferRequest.serviceOperationMode
            is PredefinedCashTransferChangeRequestBm -> mode = cashTransferRequest.serviceOperationMode
        }
        return mode
    }
}
