package de.melretix.module.marketdata.v2.constant

import java.util.HashMap

class CBMarketDataParams {

    /**
     * Values may be null, so a stored null and a missing key look the same to get.
     */
    private val parameterStringMap: HashMap<PARAMETER, Any?> = HashMap()

    /**Clears the parameter data out of this object*/
    fun clear() {
        parameterStringMap.clear()
    }

    /**
     * The value can be any object.
     *
     * @param key
     * @return The value or null if this doesn't exist
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: PARAMETER): T {
        // The cast is unchecked because T is erased. A wrong type is not caught here; it throws
        // ClassCastException where the caller uses the result.
        return parameterStringMap[key] as T
    }

    /**
     * Sets a parameter to this Object.
     *
     * @param key
     * @param o - As String or none String objects
     */
    fun put(key: PARAMETER, o: Any?) {
        // An existing value for the same key is replaced.
        parameterStringMap[key] = o
    }

    /**
     * Removes a parameter from this Object, if it does exist.
     *
     * @param key
     */
    fun remove(key: PARAMETER) {
        parameterStringMap.remove(key)
    }

    override fun toString(): String {
        return "CBMarketDataParams{parameterStringMap=$parameterStringMap}"
    }

    /** Enum Type that holds the key parameters for defining specific data calls */
    enum class PARAMETER {
        SECURITY_CODE, SECURITY_CODE_TYPE, STOCK_EXCHANGE_ID, TIME_SPAN, MARKET_OPENING_HOUR, MARKET_CLOSING_HOUR, DAYS_BACK, MAX_RESULTS, PAGE_SIZE, RESOLUTION, SEARCH_CATEGORY, SEARCH_STRING, SEARCH_OFFSET, SEARCH_BLOCKSIZE, MONEY_RANGE, SORT_ORDER, QUANTITY, CHART_, SORT_BY, RANGE, PAGE
    }
}
