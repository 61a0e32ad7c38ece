/*
 * Receives the background and foreground transitions forwarded by the lifecycle relay.
 */
package de.melretix.core.session.appstate

interface AppStateObserver {
    fun onEnterBackground()
    fun onEnterForeground()
}
