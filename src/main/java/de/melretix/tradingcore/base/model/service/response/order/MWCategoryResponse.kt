/*
 * Groups cost fields under one category with absolute and relative totals. Gson builds it as an
 * element of MWExAnteOrderCostDetailedResponse.categories and fills its nested list from key "5".
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class MWCategoryResponse {
    @SerializedName("1")
    private var categoryId: String? = null

    @SerializedName("2")
    private var label: String? = null

    @SerializedName("3")
    private var totalSumAbsolute: BigDecimal? = null

    @SerializedName("4")
    private var totalSumRelative: BigDecimal? = null

    /**
     * Null when key "5" is absent and empty when the JSON sends an empty array; toString prints it
     * through each element's own toString.
     */
    @SerializedName("5")
    private var fields: List<MWCategoryFieldResponse>? = null

    @SerializedName("6")
    private var currency: String? = null

    override fun toString(): String {
        return "MWCategoryResponse{" +
                "categoryId='" + categoryId + '\''.toString() +
                ", label='" + label + '\''.toString() +
                ", totalSumAbsolute=" + totalSumAbsolute +
                ", totalSumRelative=" + totalSumRelative +
                ", fields=" + fields +
                ", currency='" + currency + '\''.toString() +
                '}'.toString()
    }
}
