/*
 * Translates the single-letter service-layer status levels into the named business levels SILVER,
 * GOLD and PLATINUM.
 */
package de.melretix.brokeragepricing.base.model.business

import de.melretix.brokeragepricing.base.model.service.StatusBarLevelResponse

enum class StatusBarLevel {
    SILVER,
    GOLD,
    PLATINUM;

    companion object {
        /**
         * A null input, or any other response value, maps to null; for example,
         * StatusBarLevelResponse.G gives GOLD.
         */
        fun fromResponse(apiStatusBarLevelDto: StatusBarLevelResponse?): StatusBarLevel? {
            return when (apiStatusBarLevelDto) {
                StatusBarLevelResponse.S -> SILVER
                StatusBarLevelResponse.G -> GOLD
                StatusBarLevelResponse.P -> PLATINUM
                else -> null
            }
        }
    }
}
