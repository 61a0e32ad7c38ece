/*
 * Holds the inputs for adding a standing SEPA cash transfer as a data class implementing
 * BaseRequestBm, whose customerNumber it overrides.
 */
package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * Every field is nullable, so readers must check for null before use. customerNumber, txId and
 * tanAuthType are fixed at construction, while all other fields are var and can be reassigned
 * afterwards, for example tan.
 */
data class SepaStandingCashTransferAddRequestBm(
    override val customerNumber: String?,
    var tan: String?,
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,
    var saveAsPretx: Boolean?,
    var pretxIsPublic: Boolean?,
    var pretxName: String?,
    var accountno: String?,
    var name: String?,
    var ibanOpponent: String?,
    var bicOpponent: String?,
    var accountingOpponent: String?,
    var amount: Double?,
    var purpose: String?,
    var endToEndReference: String?,
    var dateFirstExecution: String?,
    var dateLastExecution: String?,
    var executionPeriod: CCBankingModuleConst.CashTransferExecutionPeriodicity?,
    var executionPeriodDate: CCBankingModuleConst.CashTransferExecutionDate?,
    val txId: String?,
    val tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?
) : BaseRequestBm
