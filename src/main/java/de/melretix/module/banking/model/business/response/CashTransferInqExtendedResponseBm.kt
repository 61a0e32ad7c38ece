/*
 * Groups a transfer inquiry result into appointed SEPA, standing SEPA and predefined lists; each
 * defaults to null, not empty.
 */
package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

data class CashTransferInqExtendedResponseBm(
    val sepaAppointedCashTransfers: List<CashTransferExtendedBm>? = null,
    val sepaStandingCashTransfers: List<CashTransferExtendedBm>? = null,
    val predefinedCashTransfers: List<CashTransferExtendedBm>? = null
) : CBBaseResponse()
