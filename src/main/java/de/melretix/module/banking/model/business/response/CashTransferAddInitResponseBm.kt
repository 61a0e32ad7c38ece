package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

/**
 *  Source account of the manually entered money transfer request and the list of possible money transfer recipients
 *
 */
data class CashTransferAddInitResponseBm(
    val fromAccNo: String? = null,
    val receiverOptionList: List<CashTransferToAccountBm>? = null,
) : CBBaseResponse()
