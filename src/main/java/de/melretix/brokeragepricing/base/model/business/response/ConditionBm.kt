/*
 * Parcelable fee terms for one condition; each of the four amounts is nullable.
 */
package de.melretix.brokeragepricing.base.model.business.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ConditionBm(
    val baseFee: Double?,
    val commission: Double?,
    val minFee: Double?,
    val maxFee: Double?
) : Parcelable
