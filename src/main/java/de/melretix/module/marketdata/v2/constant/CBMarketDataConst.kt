/*
 * Gathers fixed keys, tokens and codes for the market data module: string keys for market venue
 * selection, sort and resolution tokens, numeric MOV type codes, and enums naming screen
 * components and appointment kinds. Each nested interface only serves as a namespace whose values
 * live in its companion object, so callers write forms such as CBMarketDataConst.SortOrder.DESC.
 * Members declared const val are inlined into callers at compile time, while the plain val strings
 * in RESOLUTION and RANGE are read from their companion at runtime.
 */
package de.melretix.module.marketdata.v2.constant

/**
 * Static Class that provides the keys and values used by the market data module.
 */
object CBMarketDataConst {

    const val SECURITY_DATA = "PRIMEDATA"

    /**
     * This is an Int code rather than a string, and because it is const it can be used where
     * Kotlin needs a compile-time constant, such as an annotation argument.
     */
    const val ORDER_EDIT_SUCCESS_RESULT = 120

    /** Some constants according widget resolution. */
    interface RESOLUTION {
        companion object {
            /**
             * These are plain val, not const, so they cannot serve as annotation arguments, and
             * the case of each token matters: a lowercase m in 5m and an uppercase D in 1D.
             */
            val minutes_5: String = "5m"
            val day_1: String = "1D"
        }
    }

    /** Some constants according widget sort order. */
    interface SortOrder {
        companion object {
            /**
             * Both sort tokens are lowercase strings.
             */
            const val DESC = "desc"
            const val ASC = "asc"
        }
    }

    /** Some constants according range. */
    interface RANGE {
        companion object {
            val INTRADAY: String = "INTRADAY"
        }
    }

    /**
     * Some constants according mov screener.
     */
    interface MovScreenerSortBy {
        companion object {
            /**
             * Each value is identical to its constant name, so the name can be passed wherever the
             * string is expected.
             */
            const val NAME_SECURITY_SHORT = "NAME_SECURITY_SHORT"
            const val PERFORMANCE_PCT_RANGE = "PERFORMANCE_PCT_RANGE"
            const val VOLUME_RANGE = "VOLUME_RANGE"
        }
    }

    /**
     * Some constants according mov types.
     */
    interface MovTypes {
        companion object {

            /**
             * The codes are unique but not contiguous: 7, 8 and 11 to 13 have no name here, so a
             * code such as 12 matches none of these constants.
             */
            const val INDICES = 1

            const val CURRENCIES = 2

            const val INTEREST_RATES = 3

            const val COMMODITY = 4

            const val TOP_PERFORMER = 5

            const val STOCK_OF_THE_DAY = 6

            const val INDICES_REAL_TIME = 9

            const val INDICES_DELAYED = 10

            const val TOPS = 14

            const val FLOPS = 15

            const val DAX_TOPS_FLOPS = 16

            const val CURRENCY_COMMODITY = 17

            const val CRYPTO_CURRENCIES = 18

            const val OTHERS = 19
        }
    }

    /**
     * Some constants according market venue selection.
     */
    interface MarketVenue {
        companion object {
            /**
             * Any lookup with these keys uses the string value, not the constant name, and each
             * value starts with market.
             */
            const val SELECTED_SECURITY_CODE = "marketSelectedSecurityCode"
            const val SELECTED_SECURITY_CODETYPE = "marketSelectedSecurityCodeType"
            const val SELECTED_DEFAULT_ID_NOTATION = "marketSelectedDefaultIdnotation"
            const val SELECTED_STOCK_EXCHANGE_POS = "marketSelectionWSSelectedStockExchnage"
            const val SELECTED_SECURITY_TYPE = "marketSelectedSecurityType"
            const val TRADABLE = "marketSelectedIsTradeable"
        }
    }

    /** Some constants according appointment type. */
    enum class AppoinmentType {
        /**
         * Ordinals follow declaration order, so COMPANY is 0 and ECONOMY is 1.
         */
        COMPANY, ECONOMY
    }

    interface ModuleSnapshotWidget {

        companion object {
            const val IDENTIFIER = "identifier"
            const val TOP_IDENTIFIER = "indiceTop"
            const val FLOP_IDENTIFIER = "indiceFlop"
        }
    }

    /**
     * Ordinals follow declaration order, starting with SNAPSHOT_ADDITIONAL_INFO at 0, so inserting
     * an entry in the middle shifts the ordinal of every entry after it, while valueOf lookups by
     * exact name are unaffected.
     */
    enum class COMPONENT {
        SNAPSHOT_ADDITIONAL_INFO,
        SNAPSHOT_BASE_AND_PERFORMANCE,
        SNAPSHOT_FUNDAMENTAL,
        SNAPSHOT_CHART_STATIC,
        SNAPSHOT_CHART_INTERACTIVE,
        SNAPSHOT_INVESTMENT_STRATEGY,
        SNAPSHOT_MACD,
        SNAPSHOT_PERFORMANCE,
        SNAPSHOT_QUOTE_DETAILS,
        SNAPSHOT_STOCKS_INSPECTOR,
        SNAPSHOT_TOP,
        SNAPSHOT_FLOP,
        SNAPSHOT_TOP_POSITIONS,
        SNAPSHOT_TOP_VOLUME,
        SNAPSHOT_SCREENER,
        SNAPSHOT_KENNZAHLEN_BOND,
        SNAPSHOT_MORNING_STAR,
        SNAPSHOT_FUND_CONDITION,
        SNAPSHOT_FUND_COMPANY,
        SNAPSHOT_FUND_PROFILE,
        SNAPSHOT_FUND_PROSPECTUS,
        SNAPSHOT_BOND_STAMDATEN,
        SNAPSHOT_CERTIFICATE_AUSSTATTUNG,
        SNAPSHOT_EVENTS,
        SNAPSHOT_COMPANY_PROFILE,
        SNAPSHOT_MOOD,
        SNAPSHOT_ALTERNATIVEN_DER_BRANCHE,
        SNAPSHOT_HEADER,
        MARKET_VENUE_SELECTOR,
        SNAPSHOT_COUNT,
        MOV_INDICE,
        MOV_DAX_TOP_FLOP_NEWS,
        MOV_STOCK_OF_THE_DAY,
        MOV_STOCK_OF_THE_DAY_NEWS,
        MOV_COMPANY_APPOINTMENTS,
        MOV_ECONOMY_APPOINTMENTS,
        MOV_CURRENCY,
        MOV_COMMODITY,
        MOV_RATE,
        MOV_CRYPTO_CURRENCIES,
        MOV_INDICES_REGION_GERMANY,
        MOV_INDICES_REGION_EUROPE,
        MOV_INDICES_REGION_NORTHAMERICA,
        MOV_INDICES_REGION_SOUTHAMERICA,
        MOV_INDICES_REGION_ASIAANDAUSTRALIA,
        MOV_INDICES_REGION_WORLDWIDE,
        MOV_INDICES_SECTOR_AUTOMOBILE,
        MOV_INDICES_SECTOR_BANKS,
        MOV_INDICES_SECTOR_RESOURCES,
        MOV_INDICES_SECTOR_CHEMICALS,
        MOV_INDICES_SECTOR_CONSTRUCTION,
        MOV_INDICES_SECTOR_CONSUMER,
        MOV_INDICES_SECTORS_FINANCIALSERVICES,
        MOV_INDICES_SECTOR_FOODANDBEVERAGE,
        MOV_INDICES_SECTOR_INDUSTRIAL,
        MOV_INDICES_SECTOR_INSURANCE,
        MOV_INDICES_SECTOR_MEDIA,
        MOV_INDICES_SECTOR_PHARMACEUTICS,
        MOV_INDICES_SECTOR_RETAIL,
        MOV_INDICES_SECTOR_SOFTWARE,
        MOV_INDICES_SECTOR_TECHNOLOGY,
        MOV_INDICES_SECTOR_TELECOMMUNICATION,
        MOV_INDICES_SECTOR_TRANSPORTATION,
        MOV_INDICES_SECTOR_UTILITY,
        MOV_DAILY_DAX_VIDEO_NEWS,
        MOV_SECURITY_SCREENER,
        SNAPSHOT_ANALYST,
        WATCHLIST_OVERVIEW,
        WATCHLIST_ITEM,
        VIRTUAL_PORTFOLIO,
        WL_PERFORMANCE_FIELD_SELECTOR,
        WATCHLIST_COMPACT,
        SEARCH,
        NEWS_MARKET_DATA,
        MOV_NEWS,
        LEVERAGE_SEARCH,
        LEVERAGE_SEARCH_RESULT,
        DAX_TOP_FLOP
    }

    interface FundProspectusKeys {

        companion object {
            /**
             * These are short uppercase codes, and a lookup must match them exactly, including
             * case.
             */
            const val KEY_INVESTOR_DOCUMENT_KEY = "KIID"
            const val HALF_YEAR_REPORT_KEY = "HB"
            const val ACCOUNTABILITY_REPORT_KEY = "RB"
            const val PROSPECTUS_KEY = "VP"
        }
    }

    interface IdUnitPrice {

        companion object {
            /**
             * Unlike the other constants, both the name and the value are lowercase.
             */
            const val percent = "percent"
        }
    }
}
