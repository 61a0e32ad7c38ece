package de.melretix.tracking.types.action

interface ICCTrackingActionDataForBuyingSellingSecurity : ICCTrackingAction {
    /**
     * A separate member from getSecurityName in the leverage search type, so a class implementing
     * both must supply each.
     */
    val securityName2: String
}
