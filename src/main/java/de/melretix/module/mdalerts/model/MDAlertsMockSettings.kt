/*
 * Holds one mutable set of mock switches for the alert module's calls: whether mocking is enabled,
 * a latency value, a default exchange market name, and a per-call failure flag.
 */
package de.melretix.module.mdalerts.model

/**
 * Defaults leave mocking off, no call set to fail, alerts eligible and both alert lists
 * pre-filled; every property is a var, so equals and hashCode follow later changes.
 */
data class MDAlertsMockSettings(
    var enableMocking: Boolean = false,
    var callLatency: Int = 1,
    var failClientSummaryCall: Boolean = false,
    var failSecuritySummaryCall: Boolean = false,
    var areAlertsEligible: Boolean = true,
    var defaultExchangeMarket: String = "Tradegate",
    var preFillActiveAlerts: Boolean = true,
    var failActiveAlertsCall: Boolean = false,
    var preFillHistoricalAlerts: Boolean = true,
    var failHistoricalAlertsCall: Boolean = false,
    var failCreateAlertsCall: Boolean = false,
    var failEditAlertsCalls: Boolean = false,
    var failDeleteAlertsCalls: Boolean = false
)
