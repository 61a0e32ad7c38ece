/*
 * Enumerates the notification types that subscriptions, their configs and subscribe settings refer
 * to; UNKNOWN is an ordinary constant, and nothing shown here maps anything to it.
 */
package de.melretix.pushmessaging.model.service

enum class EsbCnsNotificationType {
    ORDER_FULLY_EXECUTED,

    ORDER_PARTIALLY_EXECUTED,

    ORDER_STATUS_CHANGED,

    ORDER_VALIDITY_DATE_EXPIRES,

    ORDER_VALIDITY_EXPIRES_IN_N_DAYS,

    MD_ALERTING,

    CASH_TURN_OVER,

    ACCOUNT_BALANCE,

    CCT_DECLINE,

    SECC_MSG,

    DEV_AUTH_MSG,

    UNKNOWN

}
