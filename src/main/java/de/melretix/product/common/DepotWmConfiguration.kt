package de.melretix.product.common

/**
 * Overrides only the tracking, campaign, contract, name and language values; all else comes from
 * DepotConfiguration.
 */
open class DepotWmConfiguration : DepotConfiguration() {

    override fun getTrackingCode() = "x_wm_liquid_web"
    override fun getCampaignId() = "application.flow.product:mobile_wm"
    override fun getContractType() = "x_wm_income_web"

    override fun getProductName() = "Depot WM via App"

    override fun getLanguageCode() = "Wealth Management"
}
