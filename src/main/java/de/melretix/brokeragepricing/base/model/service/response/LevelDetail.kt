/*
 * Gson model of one pricing level with its identifiers, trade-count bounds and fee conditions;
 * every field is nullable and stays null when its key is missing.
 */
package de.melretix.brokeragepricing.base.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.brokeragepricing.base.model.service.StatusBarLevelResponse

/**
 * The JSON key pricing fills conditions, and levelName is read through the level enum's
 * SerializedName values.
 */
data class LevelDetail(
    @SerializedName("level")
    val level: String?,
    @SerializedName("levelId")
    val levelId: String?,
    @SerializedName("levelName")
    val levelName: StatusBarLevelResponse?,
    @SerializedName("levelNo")
    val levelNo: Int?,
    @SerializedName("lowerBoundTrades")
    val lowerBoundTrades: Int?,
    @SerializedName("upperBoundTrades")
    val upperBoundTrades: Int?,
    @SerializedName("pricing")
    val conditions: List<Condition>?
)
