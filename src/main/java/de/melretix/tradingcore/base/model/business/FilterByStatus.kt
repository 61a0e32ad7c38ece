package de.melretix.tradingcore.base.model.business

/**
 * Filter by status options for depot open and closed work orders request
 */
enum class FilterByStatus {

    /**
     * Status where work order is not yet executed and working order is in a status between the
     * submitted status and the fully executed status.
     */
    OPEN_OR_PARTIALLY_EXECUTED,

    /**
     * Status where the work order was completely executed.
     */
    COMPLETELY_EXECUTED,

    /**
     * All orders no matter what status they have
     */
    ALL_ORDERS,

    /**
     * All orders that have an active status ([OrderStatusGroup.ORDER_ACTIVE])
     */
    ALL_ACTIVE_ORDERS,

    /**
     * All orders that have an inactive status ([OrderStatusGroup.ORDER_INACTIVE])
     */
    ALL_INACTIVE_ORDERS;

    companion object {

        /**
         * Return matching [FilterByStatus] value based on the [value] given.
         * Returns null if no match is found.
         */
        fun valueOfOrNull(value: String?) = if (value == null) {
            null
        } else {
            // valueOf is case-sensitive and needs the exact constant name, so "ALL_ORDERS" matches
            // but "all_orders" does not.
            try {
                valueOf(value)
            } catch (e: Exception) {
                // Any failure, such as an unknown name, yields null instead of an exception.
                null
            }
        }
    }
}
