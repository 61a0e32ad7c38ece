package de.melretix.module.onlinepin.model.business

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Business model object that contains data which are needed in the request for the order new online PIN network call.
 *
 * @property customerNumber The customer number for which the order is created
 * @property serviceOperationMode The operation mode that defines how a transaction is confirmed for a returning user
 * @property tan Optional parameter that represents a user TAN that is needed for TAN authorization
 * @property txId Optional parameter which is needed for the Successive TAN authorization
 */
data class OrderNewOnlinePinRequestBm(
    override val customerNumber: String?,
    val serviceOperationMode: CBServiceOperationMode,
    val tan: String? = null,
    val txId: String? = null
) : BaseRequestBm
