package de.melretix.tracking.types.action

interface ICCTrackingActionDataForBuyingSellingSecurity : ICCTrackingAction {
    /**
     * Identifier of the security whose buy or sell is tracked (e.g. its ISIN), not its name.
     */
    val securityId: String
}
