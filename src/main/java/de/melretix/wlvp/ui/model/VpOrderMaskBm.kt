package de.melretix.wlvp.ui.model

import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

/**
 * Data entered in the order mask of a virtual portfolio.
 */
data class VpOrderMaskBm(
    /**
     * Amount of units.
     */
    var units: Double = 0.0,

    /**
     * Purchase rate.
     */
    var purchaseRate: Double = 0.0,

    /**
     * Currency rate.
     */
    var currencyRate: Double = 0.0,

    /**
     * Fee in EUR.
     */
    var feeInEur: Double = 0.0,

    /**
     * Fee in the foreign currency.
     */
    var feeInForeignCurrency: Double = 0.0,

    /**
     * Security information.
     */
    val securityInfo: SecurityIdentificationData
)
