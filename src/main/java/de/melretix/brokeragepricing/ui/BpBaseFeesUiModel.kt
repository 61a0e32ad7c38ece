/*
 * Holds one pricing level's base fees as display strings, with a color int, visibility flags and a
 * star level.
 */
package de.melretix.brokeragepricing.ui

import androidx.annotation.ColorInt

data class BpBaseFeesUiModel(
    @param:ColorInt val color: Int,
    val status: String,
    val basicCharge: String,
    val commissionRate: String,
    val shouldShowMaximumFee: Boolean,
    val maximumFee: String,
    val minimumFee: String,
    val shouldShowMinimumFee: Boolean,
    val starLevel: Int
)
