package de.melretix.tracking.types.action

//Datentyp für alle Aktionen, die innerhalb eines Screens stattfinden

interface ICCTrackingAction {
    /**
     * Non-null, so every action has to name the screen it happened on.
     */
    val screenName: String
    val actionName: String
}
