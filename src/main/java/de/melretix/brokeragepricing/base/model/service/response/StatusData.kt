/*
 * Holds a customer's pricing status as read from a JSON payload: account type, trade counts,
 * current and next level details, a start and end date, and depot conditions. Each property is
 * filled from the JSON key named in its SerializedName annotation, so renaming a property leaves
 * the mapping unchanged.
 */
package de.melretix.brokeragepricing.base.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.brokeragepricing.base.model.service.StatusBarAccountTypeResponse

/**
 * Every property is nullable and has no default, so code reading this class must handle null for
 * any key the payload omits.
 */
data class StatusData(
    @SerializedName("accountType")
    val accountType: StatusBarAccountTypeResponse?,
    @SerializedName("currentTradeNo")
    val currentTradeNo: Int?,
    @SerializedName("customerNo")
    val customerNo: String?,
    @SerializedName("customerShortName")
    val customerShortName: String?,
    @SerializedName("endDate")
    val endDate: String?,
    @SerializedName("freeTradeNo")
    val freeTradeNo: Int?,
    @SerializedName("isNewPricing")
    val isNewPricing: Boolean?,
    @SerializedName("levelDetails")
    val levelDetails: List<LevelDetail>?,
    @SerializedName("nextLevelDetails")
    val nextLevelDetails: List<LevelDetail>?,
    @SerializedName("percentageTradeNo")
    val percentageTradeNo: Double?,
    @SerializedName("previousYearTradeNo")
    val previousYearTradeNo: Int?,
    @SerializedName("startDate")
    val startDate: String?,
    @SerializedName("tradeNoUntilNextLevel")
    val tradeNoUntilNextLevel: Int?,
    @SerializedName("depotConditionList")
    val depotConditionList: List<DepotCondition>?
)
