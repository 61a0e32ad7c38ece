/*
 * Holds a customer's pricing status as a business model: trade counts, start and end date strings,
 * current and next level details, and depot conditions, passed between Android components as a
 * Parcelable.
 */
package de.melretix.brokeragepricing.base.model.business.response

import android.os.Parcelable
import de.melretix.brokeragepricing.base.model.business.StatusBarAccountType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code, so every property type must itself be parcelable, nested
 * list elements included; only accountType is var and can be reassigned.
 */
@Parcelize
data class StatusDataBm(
    var accountType: StatusBarAccountType?,
    val currentTradeNo: Int,
    val customerNo: String,
    val customerShortName: String,
    val endDate: String,
    val freeTradeNo: Int,
    val isNewPricing: Boolean,
    val levelDetails: List<LevelDetailBm>,
    val nextLevelDetails: List<LevelDetailBm>,
    val percentageTradeNo: Double,
    val previousYearTradeNo: Int,
    val startDate: String,
    val tradeNoUntilNextLevel: Int,
    val depotConditionList: List<DepotConditionBm>
) : Parcelable
