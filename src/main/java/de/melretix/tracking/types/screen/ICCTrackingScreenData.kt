package de.melretix.tracking.types.screen

//Datentyp für Analytics Screen

interface ICCTrackingScreenData {
    val screenName: String
    /**
     * Only the section may be null; the screen name is always required.
     */
    val section: String?
}
