/*
 * Holds the constant topic paths for the three service operations; GET_SECURITIES_DETAILS points
 * at the desknote topic path.
 */
package de.melretix.module.analyzes

object SecurityAnalyzesTopicNames {
    const val GET_FUNDS_RECOMMENDATIONS_TOPIC = "de/consorsbank/mobile/mw/v2/trading/GetFundsRecommendations"
    const val GET_SECURITIES_RECOMMENDATIONS = "de/consorsbank/mobile/mw/v2/trading/GetSecuritiesRecommendations"
    const val GET_SECURITIES_DETAILS = "de/consorsbank/mobile/mw/v2/trading/GetSecuritiesDesknote"
}
