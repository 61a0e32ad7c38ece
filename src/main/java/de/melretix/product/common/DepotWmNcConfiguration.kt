package de.melretix.product.common

/**
 * Repeats DepotWmConfiguration's overrides on top of DepotNcConfiguration, so keep the two classes
 * in step.
 */
class DepotWmNcConfiguration : DepotNcConfiguration() {

    override fun getTrackingCode() = "x_wm_liquid_web"
    override fun getCampaignId() = "application.flow.product:mobile_wm"
    override fun getContractType() = "x_wm_income_web"

    override fun getProductName() = "Depot WM via App"

    override fun getLanguageCode() = "Wealth Management"
}
