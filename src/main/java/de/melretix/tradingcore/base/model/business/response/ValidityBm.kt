/*
 * Serializable validity entry: a nullable, reassignable type and date, plus a read-only sortOrder
 * with no default.
 */
package de.melretix.tradingcore.base.model.business.response

import de.melretix.tradingcore.base.model.service.response.CBValidityTypeDe

import java.io.Serializable

data class ValidityBm(
    var validityType: CBValidityTypeDe?,
    var validityDate: String?,
    val sortOrder: Int
) : Serializable
