package de.melretix.core.network.model.service

/**
 * Sort fields of the paged lists: [key] is the name the app stores as the user's choice, [value]
 * the code sent as the request's sort field.
 */
enum class SortField(val key: String, val value: Int) {
    SECURITY_NAME("securityName", 1),
    ORDER_NO("orderNo", 2),
    PERFORMANCE("performance", 3);

    /**
     * The code to send; the intraday performance has its own code, 4.
     */
    fun getValue(intraday: Boolean): Int = if (this == PERFORMANCE && intraday) 4 else value

    companion object {
        /** The field stored under [key], or null for an unknown key. */
        fun from(key: String): SortField? = values().firstOrNull { it.key == key }

        /** Like [from], but an unknown key gives SECURITY_NAME. */
        @JvmStatic
        fun fromValue(key: String): SortField = from(key) ?: SECURITY_NAME
    }
}
