/*
 * Immutable BaseRequestBm request data: tan, serviceOperationMode and accountno have no default
 * and must be passed, while every other field, the overridden customerNumber included, defaults to
 * null; limit and dailyTransferLimit hold BigDecimal amounts.
 */
package de.melretix.module.accounts.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.model.service.request.MWAuthenticateRequest

import java.math.BigDecimal

data class CashTransLimitChangeRequestBm(
    val tan: String?,
    val serviceOperationMode: CBServiceOperationMode?,
    val accountno: String?,
    val limit: BigDecimal? = null,
    val txId: String? = null,
    val tanAuthType: MWAuthenticateRequest.MWTanAuthTyp? = null,
    override val customerNumber: String? = null,
    val authorizationType: String? = null,
    val validateOnly: String? = null,
    val dailyTransferLimit: BigDecimal? = null,
): BaseRequestBm
