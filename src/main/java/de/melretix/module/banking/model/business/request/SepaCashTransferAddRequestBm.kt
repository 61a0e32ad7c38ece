package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * Used for add SEPA cash transfer with TAN
 */
data class SepaCashTransferAddRequestBm(
    override val customerNumber: String?,
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,
    var tan: String?,
    var accountno: String?,
    var ibanOpponent: String?,
    var bicOpponent: String?,
    var accountingOpponent: String?,
    var amount: Double,
    var purpose: String?,
    var pretxName: String?,
    var saveAsPretx: Boolean?,
    var pretxIsPublic: Boolean?,
    var endToEndReference: String?,
    var dateExecution: String?,
    var name: String?,
    var balanceCheckRequired: Boolean?,
    var txId: String?,
    var tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?,
) : BaseRequestBm
