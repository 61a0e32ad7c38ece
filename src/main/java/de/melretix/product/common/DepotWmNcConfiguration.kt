/*
 * Applies the same five WM values as DepotWmConfiguration on top of the new-customer depot, so
 * both copies must be kept equal.
 */
package de.melretix.product.common

class DepotWmNcConfiguration : DepotNcConfiguration() {

    override val trackingCode get() = "x_wm_liquid_web"
    override val campaignId get() = "application.flow.product:mobile_wm"
    override val contractType get() = "x_wm_income_web"

    override val productName get() = "Depot WM via App"

    override val languageCode get() = "Wealth Management"
}
