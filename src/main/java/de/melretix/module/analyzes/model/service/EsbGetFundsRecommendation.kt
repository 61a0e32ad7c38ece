package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

/**
 * Data class that represents a single fund recommendation.
 *
 * @param isin ISIN of the corresponding fund
 * @param wkn WKN
 * @param fundName Name of the fund
 * @param assetClass Asset class
 * @param opinion Text describing the opinion on the fund
 * @param savingsPlanCapable Marker if savings is possible with the fund
 * @param currency Currency
 * @param distribution Type of distribution
 * @param replicationType Type of replication
 * @param fundType Fund type
 *
 */
data class EsbGetFundsRecommendation(
    @SerializedName(ESB_PARAM_ISIN)
    val isin: String,
    @SerializedName(ESB_PARAM_WKN)
    val wkn: String? = null,
    @SerializedName(ESB_PARAM_FUND_NAME)
    val fundName: String,
    @SerializedName(ESB_PARAM_ASSET_CLASS)
    val assetClass: String,
    @SerializedName(ESB_PARAM_OPINION)
    val opinion: String,
    @SerializedName(ESB_PARAM_SAVINGS_PLAN_CAPABLE)
    val savingsPlanCapable: Boolean,
    @SerializedName(ESB_PARAM_CURRENCY)
    val currency: String,
    @SerializedName(ESB_PARAM_DISTRIBUTION)
    val distribution: EsbDistributionType,
    @SerializedName(ESB_PARAM_REPLICATION_TYPE)
    val replicationType: String? = null,
    @SerializedName(ESB_PARAM_FUND_TYPE)
    val fundType: EsbFundType
) {

    /**
     * The service sends numbered keys instead of field names, so each value here is the JSON key
     * its property is read from. Changing a number remaps the field without any error, and a key
     * that does not arrive leaves its property unset even when declared non-null.
     */
    companion object {
        private const val ESB_PARAM_ISIN = "1"
        private const val ESB_PARAM_WKN = "2"
        private const val ESB_PARAM_FUND_NAME = "3"
        private const val ESB_PARAM_ASSET_CLASS = "4"
        private const val ESB_PARAM_OPINION = "5"
        private const val ESB_PARAM_SAVINGS_PLAN_CAPABLE = "6"
        private const val ESB_PARAM_CURRENCY = "7"
        /**
         * Distribution and fund type are read into enums; Gson yields null for a constant it does
         * not know.
         */
        private const val ESB_PARAM_DISTRIBUTION = "8"
        private const val ESB_PARAM_REPLICATION_TYPE = "9"
        private const val ESB_PARAM_FUND_TYPE = "10"
    }
}
