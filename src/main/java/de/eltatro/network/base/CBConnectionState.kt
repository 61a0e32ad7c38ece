/*
 * Lists the connection states, each carrying a fixed integer code.
 */
package de.eltatro.network.base

enum class CBConnectionState(val connectionState: Int) {
    CONNECTED(0),
    DISCONNECTED(2),
    FORCED_DISCONNECTED(3),
    ERROR(4),
    RECOVERING(5);
}
