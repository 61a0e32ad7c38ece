/*
 * Bundles the values of a standing cash transfer change request in one data class, which meets the
 * shared BaseRequestBm contract by overriding customerNumber.
 */
package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.banking.CCBankingModuleConst
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property, tan and
 * txId included. Every property here can be null, and all but customerNumber can be reassigned
 * after construction.
 */
data class SepaStandingCashTransferChangeRequestBm(
    override val customerNumber: String?,
    var tan: String?,
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,
    //Preamble
    var pretxName: String?,
    var referencenumber: Long?,
    //Payment data
    var accountno: String?,
    var name: String?,
    var ibanOpponent: String?,
    var bicOpponent: String?,
    var accountingOpponent: String?,
    var amount: Double?,
    var purpose: String?,
    var endToEndReference: String?,
    var dateFirstExecution: String?,
    var resetDateLastExecution: Boolean?,
    var dateLastExecution: String?,
    var executionPeriod: CCBankingModuleConst.CashTransferExecutionPeriodicity?,
    var executionPeriodDate: CCBankingModuleConst.CashTransferExecutionDate?,
    var pauseStartDate: String?,
    var pauseStopDate: String?,
    //Authorization data
    var txId: String?,
    var tanAuthType: MWAuthenticateRequest.MWTanAuthTyp?,
) : BaseRequestBm
