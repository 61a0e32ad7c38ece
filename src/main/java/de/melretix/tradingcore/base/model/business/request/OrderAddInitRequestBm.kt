/*
 * Pairs nullable WKN and ISIN values with a required buy flag.
 */
package de.melretix.tradingcore.base.model.business.request

data class OrderAddInitRequestBm(val securityWkn: String?, val securityIsin: String?, val isBuy: Boolean)
