package de.melretix.tradingcore.base.model

/**
 * Used to indicate the different operation modes of some services.
 */
enum class CBServiceOperationMode {

    /**
     * Validate internal order.
     */
    VALIDATE,

    /**
     * Request MTAN for already valid order. Only validated orders are allowed. Otherwise an exception will be thrown.
     */
    REQ_MTAN,

    /**
     * Execute order, e.g. place it. Only validated orders are allowed. Otherwise an exception will be thrown.
     */
    EXEC;

    /**
     * Returns the constant name unchanged, e.g. "REQ_MTAN".
     */
    fun value() = name

    /**
     * Empty companion object, allowing companion extension functions.
     */
    companion object

}
