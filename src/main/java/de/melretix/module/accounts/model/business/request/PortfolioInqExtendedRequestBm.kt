/*
 * Immutable value holder for the depot, sort and performance options of a portfolio inquiry.
 */
package de.melretix.module.accounts.model.business.request

data class PortfolioInqExtendedRequestBm(
    val depotNo: String,
    val sortField: String,
    val withPerfAttr: Boolean,
    val sortOrder: String,
    val selectedPerformance: Int
)
