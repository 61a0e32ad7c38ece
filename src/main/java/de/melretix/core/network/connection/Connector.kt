package de.melretix.core.network.connection

/**
 * A connector component, which manages its connection state internally.
 */
interface Connector {
    /**
     * Connects to the peers, sets up a connector.
     */
    fun connect()

    /**
     * If not needed anymore, disconnects.
     */
    fun disconnect()

    /**
     * Queries the connection state.
     *
     * @return true if connected.
     */
    fun isConnected(): Boolean
}
