/*
 * Immutable request model with a nullable customer number and account number.
 */
package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class CashTransferInqExtendedRequestBm(
        override val customerNumber: String?,
        val accountNo: String?
) : BaseRequestBm
