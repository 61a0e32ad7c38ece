/*
 * Carries the order-limit choices for a sell order, such as the selected order, validity and stop
 * types. It can be put into an Android Bundle or Intent as a Parcelable. Equality and hashing
 * cover all ten constructor properties, nine of which are mutable vars.
 */
package de.melretix.trading.model

import android.os.Bundle
import android.os.Parcelable
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.helper.CCOrderTypeDetails
import de.melretix.tradingcore.base.model.service.response.OrderModel
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates writeToParcel and the CREATOR from the primary constructor. Every property
 * added there is therefore written and restored, and its type must be one that Parcelize can
 * write.
 */
@Parcelize
class OrderLimitsBm(
    var wsSupportedSellOrderModels: List<OrderModel> = emptyList(),
    var selectedValidityDate: String = "",
    var additionalOrderTypes: List<CCOrderTypeDetails> = emptyList(),
    var currency: String? = null,
    val validityMap: Map<String, Bundle> = emptyMap(),
    var selectedOrderType: Int = 1,
    var selectedValidityType: Byte = 4,
    var selectedTrailingNotation: CBTrailingNotation? = null,
    var selectedStopType: String = "OSM",
    var selectedOrderTypeDetails: CCOrderTypeDetails? = null
) : Parcelable {
    /**
     * Lists are compared element by element and validityMap entry by entry, so equality rests on
     * the equals of the OrderModel, CCOrderTypeDetails and Bundle values they hold.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderLimitsBm) return false

        if (wsSupportedSellOrderModels != other.wsSupportedSellOrderModels) return false
        if (selectedValidityDate != other.selectedValidityDate) return false
        if (additionalOrderTypes != other.additionalOrderTypes) return false
        if (currency != other.currency) return false
        if (validityMap != other.validityMap) return false
        if (selectedOrderType != other.selectedOrderType) return false
        if (selectedValidityType != other.selectedValidityType) return false
        if (selectedTrailingNotation != other.selectedTrailingNotation) return false
        if (selectedStopType != other.selectedStopType) return false
        if (selectedOrderTypeDetails != other.selectedOrderTypeDetails) return false

        return true
    }

    /**
     * Nine properties are vars, so changing one after the object is used as a HashMap key or
     * HashSet element leaves it in the wrong bucket.
     */
    override fun hashCode(): Int {
        var result = wsSupportedSellOrderModels.hashCode()
        result = 31 * result + selectedValidityDate.hashCode()
        result = 31 * result + additionalOrderTypes.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + validityMap.hashCode()
        result = 31 * result + selectedOrderType
        // The Byte widens to Int and is added as is. The default selectedValidityType of 4 adds 4,
        // just as the default selectedOrderType of 1 adds 1 on the line above.
        result = 31 * result + selectedValidityType
        result = 31 * result + (selectedTrailingNotation?.hashCode() ?: 0)
        result = 31 * result + selectedStopType.hashCode()
        result = 31 * result + (selectedOrderTypeDetails?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OrderLimitsBm(" +
                "wsSupportedSellOrderModels=$wsSupportedSellOrderModels, " +
                "selectedValidityDate=$selectedValidityDate, " +
                "additionalOrderTypes=$additionalOrderTypes, " +
                "currency=$currency, " +
                "validityMap=$validityMap, " +
                "selectedOrderType=$selectedOrderType, " +
                "selectedValidityType=$selectedValidityType, " +
                "selectedTrailingNotation=$selectedTrailingNotation, " +
                "selectedStopType=$selectedStopType, " +
                "selectedOrderTypeDetails=$selectedOrderTypeDetails)"
    }
}
