package de.melretix.module.banking.model.business.response

import de.melretix.module.banking.CCBankingModuleConst

import java.math.BigDecimal

/**
 * Transfer data container
 *
 */
data class CashTransferExtendedBm(

    /** referenceNumber */
    var referenceNumber: Long = 0,

    /** recipient iban */
    var ibanOpponent: String? = null,

    /** recipient bic */
    var bicOpponent: String? = null,

    /** recipient account number */
    var accountingOpponent: String? = null,

    /** transfer amount */
    var amount: BigDecimal? = null,

    /** transfer purpose */
    var purpose: String? = null,

    /** whether the transfer can be changed */
    var changePossible: Boolean? = null,

    /** orderExecutionPeriodicity */
    var executionPeriod: CCBankingModuleConst.CashTransferExecutionPeriodicity? = null,

    /** execution date */
    var dateExecution: String? = null,

    /** orderExecutionDate */
    var executionPeriodDate: CCBankingModuleConst.CashTransferExecutionDate? = null,

    /** next execution date */
    var dateNextExecution: String? = null,

    /** recipient bank name */
    var bankNameOpponent: String? = null,

    /** pretax id */
    var pretxId: String? = null,

    /** pretax name */
    var pretxName: String? = null,

    var endToEndReference: String? = null

)
