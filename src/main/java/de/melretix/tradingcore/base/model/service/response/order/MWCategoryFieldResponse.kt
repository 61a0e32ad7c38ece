/*
 * Describes one field inside a cost category. Gson reads it from keys "1" to "7" as an element of
 * MWCategoryResponse's fields list. Unlike the top-level responses, it does not extend
 * CBBaseResponse.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class MWCategoryFieldResponse {
    @SerializedName("1")
    private var fieldId: String? = null

    @SerializedName("2")
    private var label: String? = null

    @SerializedName("3")
    private var typeLabel: String? = null

    @SerializedName("4")
    private var valueText: String? = null

    /**
     * A field can carry an absolute and a relative amount side by side. Each stays null when its
     * key is missing from the JSON.
     */
    @SerializedName("5")
    private var valueAbsolute: BigDecimal? = null

    @SerializedName("6")
    private var valueRelative: BigDecimal? = null

    @SerializedName("7")
    private var currency: String? = null

    override fun toString(): String {
        return "MWCategoryFieldResponse{" +
                "fieldId='" + fieldId + '\''.toString() +
                ", label='" + label + '\''.toString() +
                ", typeLabel='" + typeLabel + '\''.toString() +
                ", valueText='" + valueText + '\''.toString() +
                ", valueAbsolute=" + valueAbsolute +
                ", valueRelative=" + valueRelative +
                ", currency='" + currency + '\''.toString() +
                '}'.toString()
    }
}
