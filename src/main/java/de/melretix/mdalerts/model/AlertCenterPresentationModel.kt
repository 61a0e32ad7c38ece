/*
 * Holds one display row of the alert lists. alertId, currencyCode and iconColor are fixed, and the
 * other fields can change in place. Annotations mark each Int as a string, drawable or colour
 * resource id.
 */
package de.melretix.mdalerts.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData

data class AlertCenterPresentationModel(
    val alertId: Long,
    var securityIdData: SecurityIdentificationData,
    var targetQuote: String,
    val currencyCode: String,
    var alertDateTime: String,
    @StringRes var alertInfo: Int,
    @DrawableRes var statusIcon: Int,
    @ColorRes val iconColor: Int,
    var isDeleted: Boolean = false,
    @ColorRes var statusColor: Int

)
