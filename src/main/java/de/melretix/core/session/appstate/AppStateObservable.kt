/*
 * Registration side of app foreground and background notifications.
 */
package de.melretix.core.session.appstate

interface AppStateObservable {
    fun addObserver(appStateObserver: AppStateObserver)
    fun removeObserver(appStateObserver: AppStateObserver)
}
