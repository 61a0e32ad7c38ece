/*
 * When Gson parses JSON, it turns the strings savingsplan-overview and portfolio-overview into
 * these constants.
 */
package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

enum class SavingsPlanTargetScreen {
    @SerializedName("savingsplan-overview")
    SAVINGS_PLAN_OVERVIEW,

    @SerializedName("portfolio-overview")
    PORTFOLIO_OVERVIEW,
}
