/*
 * Static string helpers for response fields: null-safe defaults, trimming, and mapping unit names
 * to symbols.
 */
package de.melretix.core.network

@Deprecated("Deprecated")
class CBWebserviceResponseUtils {

    companion object {

        val unitSymbols:Map<String, String> = hashMapOf(
            "percent" to "%",
            "permil" to "%o"
            )


        @JvmStatic
        fun orEmpty(value:String?): String {

            if (value == null)
                return ""

            return value
        }


        /**
         * A known unit maps to its symbol; otherwise the currency is used. For example, ("EUR",
         * "percent") gives "%" and ("EUR", "pieces") gives "EUR".
         */
        @JvmStatic
        fun resolveUnit(aQuotationCurrrecy:String, aQuotationUnit:String?): String {

            val unitAlternative = orEmpty(aQuotationCurrrecy)

            if (aQuotationUnit == null)
                return unitAlternative

            val mapped = unitSymbols[aQuotationUnit]

            if (mapped != null)
                return mapped

            return unitAlternative
        }


        @JvmStatic
        fun trim(value:String?): String {

            // Null becomes the placeholder "n.a."; otherwise leading and trailing spaces and
            // control characters are removed.
            value ?: return "n.a."

            return value.trim { it <= ' ' }
        }
    }
}
