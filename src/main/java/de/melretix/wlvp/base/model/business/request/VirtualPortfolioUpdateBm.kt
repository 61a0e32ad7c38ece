/*
 * Carries a virtual portfolio's id and name for an update.
 */
package de.melretix.wlvp.base.model.business.request

/**
 * Both fields may be null.
 */
data class VirtualPortfolioUpdateBm (
    val virtualPortfolioId: Long?,
    val virtualPortfolioName: String?
)
