/*
 * Order placement mode; OrderAddRequestBm defaults to DEFAULT.
 */
package de.melretix.tradingcore.base.model.business.request

enum class OrderMode {
    QUOTEBASED,
    DEFAULT
}
