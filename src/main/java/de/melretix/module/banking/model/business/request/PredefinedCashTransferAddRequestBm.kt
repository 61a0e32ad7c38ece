/*
 * Holds a predefined cash transfer request: mode, validateOnly, TAN, Opponent bank details,
 * purpose, amount, pretx settings and end-to-end reference, all nullable.
 */
package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.banking.CCBankingModuleConst

/**
 * Only accountNo has a default (null), so callers may leave it out; every other parameter must be
 * passed.
 */
data class PredefinedCashTransferAddRequestBm(
        override val customerNumber: String?,
        var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,
        var validateOnly: String?,
        var tan: String?,
        var ibanOpponent: String?,
        var bicOpponent: String?,
        var bankCodeOpponent: String?,
        var accountnoOpponent: String?,
        var purpose: String?,
        var amount: Double?,
        var pretxIsPublic: Boolean?,
        var pretxName: String?,
        var endToEndReference: String?,
        var accountNo: String? = null
) : BaseRequestBm
