/*
 * Holds one request's values as a Kotlin data class, so instances compare by content and support
 * copy, and implements BaseRequestBm by overriding customerNumber.
 */
package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.banking.CCBankingModuleConst

/**
 * Every property is nullable and all but customerNumber are mutable; the last three default to
 * null, so callers may omit them.
 */
data class PredefinedCashTransferChangeRequestBm(
    override val customerNumber: String?,
    var pretxId : String?,
    var serviceOperationMode: CCBankingModuleConst.ServiceOperationMode?,
    var tan: String?,
    var ibanOpponent : String?,
    var bicOpponent : String?,
    var accountingOpponent : String?,
    var isPretxIsPublic : Boolean?,
    var pretxName : String?,
    var endToEndReference : String?,
    var purpose1: String?,
    var bankNameOpponent : String?,
    var amount : Double?,
    var accountno:String? = null,
    var validateOnly : String? = null,
    var resetEndToEndReference : Boolean? = null
) :
    BaseRequestBm
