/*
 * Maps an EsbCnsNotificationType back to the subscription registry's NotificationType, which is
 * the reverse direction of EsbCnsNotificationTypeMapper.
 */
package de.melretix.pushmessaging.mapper.service

import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType

/**
 * Because it is internal, this mapper can only be used inside its own module.
 */
internal class NotificationTypeMapper : Transform<EsbCnsNotificationType, NotificationType> {

    /**
     * This is not the exact inverse of EsbCnsNotificationTypeMapper. SECC_MSG and DEV_AUTH_MSG are
     * mapped only here, and a type without a branch comes back as UNKNOWN.
     */
    override fun transform(type: EsbCnsNotificationType?): NotificationType = when (type) {
        EsbCnsNotificationType.ACCOUNT_BALANCE -> NotificationType.ACCOUNT_BALANCE
        EsbCnsNotificationType.CASH_TURN_OVER -> NotificationType.CASH_TURN_OVER
        EsbCnsNotificationType.MD_ALERTING -> NotificationType.MARKET_DATA_ALERT
        // ORDER_FULLY_EXECUTED returns to ORDER_EXECUTED, which undoes the renaming done by
        // EsbCnsNotificationTypeMapper, so this pair survives a round trip.
        EsbCnsNotificationType.ORDER_FULLY_EXECUTED -> NotificationType.ORDER_EXECUTED
        EsbCnsNotificationType.ORDER_PARTIALLY_EXECUTED -> NotificationType.ORDER_PARTIALLY_EXECUTED
        EsbCnsNotificationType.ORDER_STATUS_CHANGED -> NotificationType.ORDER_STATUS_CHANGED
        EsbCnsNotificationType.ORDER_VALIDITY_DATE_EXPIRES -> NotificationType.ORDER_VALIDITY_DATE_EXPIRES
        EsbCnsNotificationType.ORDER_VALIDITY_EXPIRES_IN_N_DAYS -> NotificationType.ORDER_VALIDITY_EXPIRES_IN_N_DAYS
        // A round trip starting from the registry side loses this type: NotificationType.SECC_MSG
        // maps out to UNKNOWN, and UNKNOWN maps back to UNKNOWN.
        EsbCnsNotificationType.SECC_MSG -> NotificationType.SECC_MSG
        EsbCnsNotificationType.CCT_DECLINE -> NotificationType.CCT_DECLINE
        EsbCnsNotificationType.DEV_AUTH_MSG -> NotificationType.DEV_AUTH_MSG
        EsbCnsNotificationType.UNKNOWN -> NotificationType.UNKNOWN
        // The explicit null branch reports a missing type as UNKNOWN instead of failing.
        null -> NotificationType.UNKNOWN
        else -> {
            // This branch is reached by any ESB constant that is not listed above.
            NotificationType.UNKNOWN
        }
    }
}
