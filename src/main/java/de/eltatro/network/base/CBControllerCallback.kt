/*
 * Declares one handler per connection event, from connecting through recovery and errors.
 */
package de.eltatro.network.base

interface CBControllerCallback {
                fun onConnected()
                fun onDisconnected()
                fun onForcedDisconnected()
                fun onRecovering()
                fun onConnectionError()
}
