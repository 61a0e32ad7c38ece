/*
 * Holds two lookup tables supplied at construction: a flat string map read by key, and a nested
 * fee map indexed first by exchange and then by security type. Both are only read after
 * construction.
 */
package de.melretix.core.configuration

import de.melretix.core.logging.CCLogger

class CBConfigurationData(configData: Map<String, String>, exchangeFees: Map<String, Map<String, String>>) {
    private val mUrls: Map<String, String>? = configData
    private val mMarketFees: Map<String, Map<String, String>> = exchangeFees

    /**
     * Looks the fee up in two steps. A missing exchange and a missing security type both fall back
     * to "n.a.", so the result is never null even though the return type allows it.
     */
    fun getFees(exchange: String, secType: String): String? {
        return try {
            val fees = mMarketFees[exchange]?.get(secType)
            fees ?: "n.a."
        } catch (e: Exception) {
            CCLogger.warnWithClass(null, CBConfigurationData::class.java.simpleName, "Exception in getFees() method ", e)
            "n.a."
        }
    }

    fun getValueFromConfigurationData(key: String): String? {
        val urls = mUrls
        if (urls == null) {
            CCLogger.errorWithClass(null, CBConfigurationData::class.java.simpleName, "ConfigurationData is not initialized! This must not be!", null)
            return ""
        }
        // Returns null when the key is absent from the map.
        return urls[key]
    }

    override fun toString(): String {
        return "CBConfigurationData{" +
                "mUrls=" + mUrls +
                ", mMarketFees=" + mMarketFees +
                '}'
    }


    interface SECRET_KEY {
        companion object
    }

    interface URL_KEY {
        companion object
    }

    interface TMS {
        companion object
    }

    interface APPLICATION_TYPE {
        companion object
    }

    interface APP_RATE_KEY {
        companion object
    }
}
