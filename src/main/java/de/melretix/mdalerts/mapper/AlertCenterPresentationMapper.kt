/*
 * Turns a possibly null AlertResponse into one display row for the alert lists. The id, security
 * data and currency fall back to defaults, and the quote and timestamp become formatted strings.
 * The status then picks a text, an icon and two colour resources through four status lookups. A
 * null response or a missing status is treated as EXPIRED, so every row still gets resource ids.
 * The object holds no state.
 */
package de.melretix.mdalerts.mapper

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.Transform
import de.melretix.mdalerts.model.AlertCenterPresentationModel
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.mdalerts.model.business.AlertResponse
import de.melretix.module.mdalerts.model.business.AlertStatus
import de.melretix.module.mdalerts.model.business.AlertStatus.ACTIVE
import de.melretix.module.mdalerts.model.business.AlertStatus.EXPIRED
import de.melretix.module.mdalerts.model.business.AlertStatus.TRIGGERED

object AlertCenterPresentationMapper :
    Transform<AlertResponse?, AlertCenterPresentationModel> {

    /**
     * Each of the four lookups covers ACTIVE, TRIGGERED and EXPIRED with no else branch, so a new
     * AlertStatus value stops these from compiling until it is mapped here.
     */
    @ColorRes
    private fun getIconColorRes(status: AlertStatus): Int {
        return when (status) {
            ACTIVE -> de.melretix.mdalerts.R.color.secondary_color_1
            TRIGGERED -> de.melretix.mdalerts.R.color.secondary_color_10
            EXPIRED -> de.melretix.mdalerts.R.color.secondary_color_4
        }
    }

    @StringRes
    private fun getAlertInfoRes(status: AlertStatus): Int {
        return when (status) {
            ACTIVE -> de.melretix.mdalerts.R.string.champ_av_alert_list_valid
            TRIGGERED -> de.melretix.mdalerts.R.string.champ_av_alert_list_reached
            EXPIRED -> de.melretix.mdalerts.R.string.champ_av_alert_list_expired
        }
    }


    /**
     * Only TRIGGERED gets the same colour here as in getIconColorRes; ACTIVE and EXPIRED use a
     * different colour for the status than for the icon.
     */
    @ColorRes
    private fun getStatusColorRes(status: AlertStatus): Int {
        return when (status) {
            ACTIVE -> de.melretix.mdalerts.R.color.secondary_color_20
            TRIGGERED -> de.melretix.mdalerts.R.color.secondary_color_10
            EXPIRED -> de.melretix.mdalerts.R.color.secondary_color_24
        }
    }

    @DrawableRes
    private fun getStatusIconRes(status: AlertStatus): Int {
        return when (status) {
            ACTIVE -> de.melretix.mdalerts.R.drawable.ic_list2
            TRIGGERED -> de.melretix.mdalerts.R.drawable.ic_arrow_up_circle
            EXPIRED -> de.melretix.mdalerts.R.drawable.ic_arrow_down_circle
        }
    }

    override fun transform(from: AlertResponse?): AlertCenterPresentationModel {

        return AlertCenterPresentationModel(
            alertId = from?.alertId ?: 0L,
            securityIdData = from?.securityIdData ?: SecurityIdentificationData(
                securityCode = "",
                securityCodeType = ""
            ),
            targetQuote = FormatterUtils.formatFourDecimals(from?.targetQuote),
            currencyCode = from?.currencyCode ?: "",
            alertDateTime = CCDateFormatter.formatMillisInBerlin(
                from?.alertTimestamp,
                "dd.MM.yyyy HH:mm"
            ),
            alertInfo = getAlertInfoRes(from?.alertStatus ?: EXPIRED),
            statusIcon = getStatusIconRes(from?.alertStatus ?: EXPIRED),
            iconColor = getIconColorRes(from?.alertStatus ?: EXPIRED),
            isDeleted = false,
            statusColor = getStatusColorRes(from?.alertStatus ?: EXPIRED)
        )
    }
}
