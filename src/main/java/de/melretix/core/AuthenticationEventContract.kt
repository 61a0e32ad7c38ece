/*
 * Adds or removes one AuthenticationListener for login and logout callbacks.
 */
package de.melretix.core

interface AuthenticationEventContract {
    fun addSecuredListener(listener: AuthenticationListener)
    fun removeSecuredListeners(listener: AuthenticationListener)
}
