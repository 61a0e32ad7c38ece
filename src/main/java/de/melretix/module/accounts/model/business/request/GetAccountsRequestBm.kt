/*
 * Immutable BaseRequestBm request data; positional construction takes isCashTransfer before
 * customerNumber.
 */
package de.melretix.module.accounts.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class GetAccountsRequestBm(
    val isCashTransfer: Boolean,
    override val customerNumber: String?
) : BaseRequestBm
