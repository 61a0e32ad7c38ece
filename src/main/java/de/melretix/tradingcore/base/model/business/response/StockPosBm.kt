package de.melretix.tradingcore.base.model.business.response

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * Stock position
 *
 * Used to describe a position of a stock
 */
@Parcelize
data class StockPosBm(
    val positionId: String?,
    val securityNominalAmount: Double?,
    val sellPossible: Boolean,
    val isSavingsPlan: Boolean,
    val isSavingsPlanTradable: Boolean
) : Serializable,
    Parcelable
