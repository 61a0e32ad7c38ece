/*
 * Holds a depot number and its list of orders read from a JSON payload on top of a paging
 * response, with equality, hashing and printing based on those two properties only.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.model.service.MWPagingResponse
import java.util.ArrayList

class MWOrdAllInqResponse(
    @SerializedName("1") val depotNo: String? = null,
    @SerializedName("2") var ordersList: ArrayList<MWOrder>? = null
) : MWPagingResponse() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MWOrdAllInqResponse) return false

        if (depotNo != other.depotNo) return false
        // ArrayList equality compares elements in order using MWOrder's own equals, so the same
        // orders in a different order make the responses unequal.
        if (ordersList != other.ordersList) return false

        return true
    }

    /**
     * A list hash depends on its elements, so adding to or changing ordersList after storing the
     * object in a hash set changes its hash.
     */
    override fun hashCode(): Int {
        var result = depotNo?.hashCode() ?: 0
        result = 31 * result + (ordersList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MWOrdAllInqResponse(" +
            "depotNo=$depotNo, " +
            "ordersList=$ordersList)"
    }
}
