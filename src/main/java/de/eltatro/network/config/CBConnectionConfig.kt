/*
 * Holds connection settings in mutable nullable fields; some getters transform values on read.
 */
package de.eltatro.network.config

import de.eltatro.network.utils.NetworkKeysDecoder

class CBConnectionConfig {
    var hostURL: String? = null
    var hostPort: String? = null
    var connectionProtocol: String? = null
    var payloadProtocol: String? = null
    var isAutoReconnect: Boolean? = true
    var reconnectIntervalMS: Long? = null
    var requestTimeoutMS: Long? = null
        get() = field ?: 0L
    var connectionTimeoutMS: Int? = null
    var writeTimeout: Int? = null
    var reconnectionTimeoutMS: Int? = null
    var password: String? = null
        get() = NetworkKeysDecoder.decodeCode(field)
    var user: String? = null
        get() = NetworkKeysDecoder.decodeUser(field)

    fun getUrl() = "$connectionProtocol://$hostURL:$hostPort"
}
