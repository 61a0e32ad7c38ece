/*
 * BaseRequestBm request data: customerNumber plus a mutable accountNo defaulting to null.
 */
package de.melretix.module.accounts.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class CashActInqRequestBm(
    override val customerNumber: String?,
    var accountNo: String? = null
): BaseRequestBm
