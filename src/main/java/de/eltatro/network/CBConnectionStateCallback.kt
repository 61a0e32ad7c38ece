/*
 * Receives each connection state change as a CBConnectionState value.
 */
package de.eltatro.network

import de.eltatro.network.base.CBConnectionState

interface CBConnectionStateCallback {
    fun onStateUpdate(connectionState: CBConnectionState)
}
