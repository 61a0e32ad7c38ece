/*
 * Builds an SSLContext from a ConnectionConfig, and implementations may return null.
 */
package de.melretix.core

import de.melretix.core.network.connection.ConnectionConfig
import javax.net.ssl.SSLContext

interface SSLContextProvider {
    fun createSslContext(connectionConfig: ConnectionConfig): SSLContext?
}
