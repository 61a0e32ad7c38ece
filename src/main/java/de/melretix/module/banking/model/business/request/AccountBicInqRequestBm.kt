/*
 * Holds a customer number and a mutable IBAN, overriding customerNumber from BaseRequestBm.
 */
package de.melretix.module.banking.model.business.request

import de.melretix.core.network.model.BaseRequestBm

data class AccountBicInqRequestBm(
        override val customerNumber: String?,
        var iban: String?
) : BaseRequestBm
