package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * Definition for the SepaAppointedCashTransferChangeRequest.
 */
data class SepaAppointedCashTransferChangeRequestBm(
    override val customerNumber: String?,
    var tan: String?,
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,
    var saveAsPretx: Boolean?,
    var referencenumber: Long?,
    var accountno: String?,
    var name: String?,
    var ibanOpponent: String?,
    var bicOpponent: String?,
    var accountingOpponent: String?,
    var amount: Double?,
    var resetPurpose1: Boolean?,
    var purpose: String?,
    var endToEndReference: String?,
    var dateExecution: String?,
    var txId: String?,
    var tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?
) : BaseRequestBm
