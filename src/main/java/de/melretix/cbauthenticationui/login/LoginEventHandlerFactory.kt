/*
 * Supplies the login event handler and an optional tracking handler, which may be null.
 */
package de.melretix.cbauthenticationui.login

interface LoginEventHandlerFactory {
    fun getLoginEventHandler(): LoginEventHandler
    fun getTrackingEventHandler(): TrackingEventHandler?
}
