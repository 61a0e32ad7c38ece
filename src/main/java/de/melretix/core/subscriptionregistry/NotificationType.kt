/*
 * Lists the notification kinds; each constant carries a mutable, nullable enabled flag that starts
 * as false.
 */
package de.melretix.core.subscriptionregistry

/**
 * Each enum constant is one shared instance, so writing enabled changes the flag for every user of
 * that constant.
 */
enum class NotificationType(var enabled: Boolean? = false) {
    ORDER_EXECUTED,
    ORDER_PARTIALLY_EXECUTED,
    ORDER_STATUS_CHANGED,
    ORDER_VALIDITY_DATE_EXPIRES,
    ORDER_VALIDITY_EXPIRES_IN_N_DAYS,
    MARKET_DATA_ALERT,
    CFD_MARGIN_CALL,
    CASH_TURN_OVER,
    ACCOUNT_BALANCE,
    SECC_MSG,
    CCT_DECLINE,
    DEV_AUTH_MSG,
    UNKNOWN
    ;

    companion object {}
}
