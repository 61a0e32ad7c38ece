/*
 * Holds a customer number plus a mutable, nullable source account number and source IBAN.
 */
package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class CashTransferAddInitRequestBm(
        override val customerNumber: String?,
        var sourceAccountNo: String?,
        var sourceIban: String?
) : BaseRequestBm
