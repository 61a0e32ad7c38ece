/*
 * Top of the detailed ex-ante cost tree, on top of CBBaseResponse. Gson reads an id, a currency,
 * remark and footnote text, and categories that each hold MWCategoryFieldResponse entries.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWExAnteOrderCostDetailedResponse : CBBaseResponse() {
    @SerializedName("1")
    private var id: String? = null

    @SerializedName("2")
    private var currency: String? = null

    /**
     * Gson builds the nested lists from the declared generic element type.
     */
    @SerializedName("3")
    private var categories: List<MWCategoryResponse>? = null

    @SerializedName("4")
    private var remark: String? = null

    @SerializedName("5")
    private var footnote: String? = null

    override fun toString(): String {
        return "MWExAnteOrderCostDetailedResponse{" +
                "id='" + id + '\''.toString() +
                ", currency='" + currency + '\''.toString() +
                ", categories=" + categories +
                '}'.toString()
    }
}
