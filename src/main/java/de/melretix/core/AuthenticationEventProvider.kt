package de.melretix.core

import de.melretix.core.session.ServerSessionManager

/**
 * Provides a common mechanism for handling authentication events
 * throughout the application lifecycle.
 *
 * This class acts as a central access point for [AuthenticationEventContract]
 * implementations, allowing different modules to register listeners
 * and subscribe to secured events like login and logout.
 */
object AuthenticationEventProvider {
    /**
     * Each lateinit property throws UninitializedPropertyAccessException if it is read before it
     * is assigned, so startup must set all three first.
     */
    lateinit var authManager: AuthenticationEventContract
    lateinit var sessionManager: SessionManagementContract
    lateinit var serverSessionManager: ServerSessionManager

}
