/*
 * Maps the tab keys to constants by exact, case-sensitive string. The JSON keys are German and
 * differ from the constant names.
 */
package de.melretix.coreui.webview.model

import com.google.gson.annotations.SerializedName

enum class Tab {
    @SerializedName("Portfolio")
    PORTFOLIO,

    @SerializedName("Entwicklung")
    PERFORMANCE,

    @SerializedName("Transaktionen")
    TRANSACTIONS,

    @SerializedName("ProfilUndStrategie")
    STRATEGY_PROFILE,

    @SerializedName("Informationen")
    INFO
}
