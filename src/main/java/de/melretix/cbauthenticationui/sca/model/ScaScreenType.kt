/*
 * Lists the kinds of screens and flows this enum distinguishes, from login and cash transfers
 * through trading orders, card and PIN orders, device binding and TPP consents, as plain constants
 * that carry no data or behavior.
 */
package de.melretix.cbauthenticationui.sca.model

enum class ScaScreenType {
    LOGIN_SCREEN,
    LOGIN_WINDOW,
    CASH_TRANSFER,
    TRADING_ORDER,
    TRADING_ORDER_EDIT,
    CREDIT_LIMIT_CHANGE,
    CASH_TRANSFER_LIMIT_CHANGE,
    SESSION_TAN_ACTIVATION,
    CASH_TRANSFER_DELETE,
    DIRECT_DEBIT_RETURN,
    DEVICE_BINDING_MAIN,
    DEVICE_BINDING_POPUP,
    DEPOT_OPENING,
    ORDER_NEW_CARD,
    ORDER_ONLINE_PIN,
    CHANGE_PIN,
    TPP_PIS_CONSENT,
    TPP_AIS_CONSENT,
    ORDER_NEW_GIROCARD,
    SAVINGS_PLAN_FUNNEL,
    SAVINGS_PLAN_FUNNEL_TRANSACTION,
    GIROCARD_SUBSCRIPTION,
    CASH_TRANSFER_TO_CREDIT_CARD,
    NEO_ACTIVATION,
    GTC_CONSENT_APPROVAL
}
