/*
 * Translates a subscription-registry NotificationType into the EsbCnsNotificationType used on the
 * push-messaging side, with one branch per known constant.
 */
package de.melretix.pushmessaging.mapper.service

import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.core.utilities.Transform
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType

class EsbCnsNotificationTypeMapper : Transform<NotificationType, EsbCnsNotificationType> {

    /**
     * A null type, or any constant without a branch such as SECC_MSG or DEV_AUTH_MSG, falls to the
     * else branch and yields UNKNOWN, so no input throws.
     */
    override fun transform(type: NotificationType?): EsbCnsNotificationType = when (type) {
        // The names differ here: ORDER_EXECUTED becomes ORDER_FULLY_EXECUTED, and
        // NotificationTypeMapper turns it back.
        NotificationType.ORDER_EXECUTED -> EsbCnsNotificationType.ORDER_FULLY_EXECUTED
        NotificationType.ORDER_PARTIALLY_EXECUTED -> EsbCnsNotificationType.ORDER_PARTIALLY_EXECUTED
        NotificationType.ORDER_STATUS_CHANGED -> EsbCnsNotificationType.ORDER_STATUS_CHANGED
        NotificationType.ORDER_VALIDITY_DATE_EXPIRES -> EsbCnsNotificationType.ORDER_VALIDITY_DATE_EXPIRES
        NotificationType.ORDER_VALIDITY_EXPIRES_IN_N_DAYS -> EsbCnsNotificationType.ORDER_VALIDITY_EXPIRES_IN_N_DAYS
        NotificationType.MARKET_DATA_ALERT -> EsbCnsNotificationType.MD_ALERTING
        NotificationType.CASH_TURN_OVER -> EsbCnsNotificationType.CASH_TURN_OVER
        NotificationType.ACCOUNT_BALANCE -> EsbCnsNotificationType.ACCOUNT_BALANCE
        NotificationType.CCT_DECLINE -> EsbCnsNotificationType.CCT_DECLINE
        NotificationType.UNKNOWN -> EsbCnsNotificationType.UNKNOWN
        // CFD_MARGIN_CALL has no counterpart, so it goes out as UNKNOWN and comes back from
        // NotificationTypeMapper as UNKNOWN, not as CFD_MARGIN_CALL.
        NotificationType.CFD_MARGIN_CALL -> EsbCnsNotificationType.UNKNOWN
        else -> EsbCnsNotificationType.UNKNOWN
    }
}
