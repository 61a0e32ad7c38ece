package de.melretix.tradingcore.base.model

/**
 * Indicates the type of value in an order.
 */
enum class OrderValueType {
    /**
     * Declaration order fixes ordinal(); inserting entries shifts PERCENT's ordinal.
     */
    AMOUNT,
    PERCENT
}
