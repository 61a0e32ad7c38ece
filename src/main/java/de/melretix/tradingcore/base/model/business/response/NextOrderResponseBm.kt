/*
 * Describes an order by number, status and validity date, with security and exchange details.
 */
package de.melretix.tradingcore.base.model.business.response

import de.melretix.tradingcore.base.model.business.OrderStatus
import java.math.BigDecimal

/**
 * All properties default to null, so any subset may be passed; private ones still affect equals
 * and toString.
 */
data class NextOrderResponseBm(
    val orderNo: Long? = null,
    val orderStatus: OrderStatus? = null,
    private val securityName: String? = null,
    private val stockexchangeId: String? = null,
    private val stockexchangeName: String? = null,
    private val securityNominalAmount: BigDecimal? = null,
    val validityDate: String? = null
)
