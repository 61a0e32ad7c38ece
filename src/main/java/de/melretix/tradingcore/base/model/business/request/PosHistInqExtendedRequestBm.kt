/*
 * Pairs a depot number with a security WKN, and both must be non-null strings.
 */
package de.melretix.tradingcore.base.model.business.request

data class PosHistInqExtendedRequestBm(
    val depotNo: String,
    val securityWkn: String
)
