/*
 * Pairs a nullable order model, a nullable list of supplements and a next-order flag, with no
 * defaults, so all three must be passed.
 */
package de.melretix.tradingcore.base.model.business.response

import de.melretix.tradingcore.base.model.service.response.CBOrdersupplement
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.io.Serializable

data class OrderModelsBm(
    val orderModel: OrderModel?,
    val orderSupplements: List<CBOrdersupplement>?,
    val isNextOrderPossible: Boolean
) : Serializable
