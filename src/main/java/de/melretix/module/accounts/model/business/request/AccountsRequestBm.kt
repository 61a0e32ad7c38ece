/*
 * Request data implementing BaseRequestBm; onlySelected defaults to true, bankCode and contactId
 * to null, and all three stay mutable.
 */
package de.melretix.module.accounts.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class AccountsRequestBm(
    override val customerNumber: String?,
    var bankCode: String? = null,
    var contactId: String? = null,
    var onlySelected: Boolean = true
): BaseRequestBm
