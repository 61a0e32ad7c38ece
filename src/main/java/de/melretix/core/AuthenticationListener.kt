package de.melretix.core

/**
 * Listener interface used to observe authentication state changes
 * within the application.
 *
 * Implementations of this interface are notified when a user
 * has successfully logged in or logged out.
 *
 * These callbacks are typically triggered by the authentication
 * event infrastructure and allow different modules to react
 * to authentication state transitions.
 */
interface AuthenticationListener {
    /**
     * Called when a user has successfully logged in.
     */
    fun onLogIn()

    /**
     * Called when a user has logged out of the application.
     */
    fun onLogOut()
}
