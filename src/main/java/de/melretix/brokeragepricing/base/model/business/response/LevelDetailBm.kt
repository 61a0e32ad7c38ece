/*
 * Parcelable description of one status level: string and numeric identifiers, an optional
 * StatusBarLevel, trade-count bounds and a list of ConditionBm fee terms.
 */
package de.melretix.brokeragepricing.base.model.business.response

import android.os.Parcelable

import de.melretix.brokeragepricing.base.model.business.StatusBarLevel

import kotlinx.parcelize.Parcelize

@Parcelize
data class LevelDetailBm(
    val level: String,
    val levelId: String,
    val levelName: StatusBarLevel?,
    val levelNo: Int,
    val lowerBoundTrades: Int,
    val upperBoundTrades: Int,
    val conditions: List<ConditionBm>
) : Parcelable
