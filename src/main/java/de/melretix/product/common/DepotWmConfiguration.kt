/*
 * Changes five values of DepotConfiguration for the WM depot variant: tracking, campaign, contract
 * type, product name and language code.
 */
package de.melretix.product.common

open class DepotWmConfiguration : DepotConfiguration() {

    override val trackingCode get() = "x_wm_liquid_web"
    override val campaignId get() = "application.flow.product:mobile_wm"
    override val contractType get() = "x_wm_income_web"

    override val productName get() = "Depot WM via App"

    override val languageCode get() = "Wealth Management"
}
