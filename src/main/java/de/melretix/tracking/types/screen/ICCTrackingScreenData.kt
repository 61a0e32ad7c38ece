package de.melretix.tracking.types.screen

//Datentyp für Analytics Screen

interface ICCTrackingScreenData {
    fun getScreenName(): String
    /**
     * Only the section may be null; the screen name is always required.
     */
    fun getSection(): String?
}
