package de.melretix.tradingcore.base.model

/**
 * Internal version of order types.
 */
enum class CBOrderType {

    /**
     * Limit order.
     */
    B,

    /**
     * Market order.
     */
    S,

    /**
     * Stop order (buy/sell).
     */
    I,

    /**
     * One-cancels-other-order (stop & limit in one).
     */
    O,

    /**
     * Trailing stop order (buy/sell).
     */
    P,

    /**
     * Trading range limit order.
     */
    Z,

    /**
     * Goodwill sell order.
     */
    X,

    /**
     * Order for zero cost exchange orders.
     */
    T,

    /**
     * Limit order for exchange-traded commodities.
     */
    N,

    /**
     * Piece-based order.
     */
    U,

    /**
     * Other order type.
     */
    E,

    /**
     * Limit order executed on a traded basis.
     */
    K,

    /**
     * Spare execution order.
     */
    ST,

    /**
     * Market order through securities collection.
     */
    SC,

    /**
     * Securities collection order.
     */
    FC;

    /**
     * Returns the constant's name, so renaming a constant changes the value callers receive.
     */
    fun value() = name

    /**
     * Empty companion object; it lets extension functions be declared on CBOrderType itself.
     */
    companion object

}
