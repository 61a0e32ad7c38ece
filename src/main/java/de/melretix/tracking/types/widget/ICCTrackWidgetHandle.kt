package de.melretix.tracking.types.widget

//Datentyp zum Verwalten von Widgets

interface ICCTrackWidgetHandle {
    fun isTracked(): Boolean
    /**
     * Takes a Boolean, so the tracked flag can be reset as well as set.
     */
    fun setAsTracked(tracked: Boolean)
}
