package de.melretix.module.marketdata.v2.domain.models.snapshot

import de.melretix.module.marketdata.v2.constant.CBCurrency

/**
 * Value Object entity.
 *
 * @property moneyRange   of type [Double]
 * @property currency   of type [CBCurrency]
 * @property nameSecurityShort   of type [String]
 * @property idNotation   of type [String]
 */
data class TopVolumesSecurityData(
        var moneyRange: Double,
        var currency: CBCurrency? = null,
        var nameSecurityShort: String,
        var idNotation: String
)
