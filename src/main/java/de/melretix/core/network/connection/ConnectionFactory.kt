package de.melretix.core.network.connection

import de.eltatro.network.CBConnectionStateCallback
import de.melretix.core.SSLContextProvider
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.toggles.EmergencyModeHelper

/**
 * A factory that creates connectors and keeps a registry of them per config.
 */
object ConnectionFactory {
    /**
     * Provider of the SSL contexts for new connectors; may be unset.
     */
    private var sslContextProvider: SSLContextProvider? = null
    /**
     * The connectors created so far, by their config.
     */
    private val connectors = HashMap<ConnectionConfig, CBNetworkConnector>()
    /**
     * Passed as a function, so the emergency toggles are read when it is called rather than fixed
     * once here.
     */
    private val disableStream: () -> Boolean = {
        val config = CoreServiceFactory.getAppConfiguration()
        EmergencyModeHelper.isEnabled(config, EmergencyModeToggle.NO_MARKETDATA_STREAM) ||
                EmergencyModeHelper.isEnabled(config, EmergencyModeToggle.MINIMUM_FEATURE)
    }

    /**
     * Always builds a new connector and overwrites any registered one for the config. The replaced
     * connector is not disconnected here.
     */
    @JvmStatic
    fun createConnector(
        connectionConf: ConnectionConfig,
        callback: CBConnectionStateCallback?
    ): CBNetworkConnector {
        val connector = CBNetworkConnector(
            connectionConf.fileName,
            sslContextProvider?.createSslContext(connectionConf),
            disableStream,
            callback
        )
        connectors[connectionConf] = connector
        return connector
    }

    /**
     * Returns the registered connector for a config, or creates and registers a new one.
     * A registered entry without a connector falls back to a new, unregistered connector
     * for the default config.
     */
    @JvmStatic
    fun getConnector(connectionConf: ConnectionConfig): CBNetworkConnector {
        return if (connectors.containsKey(connectionConf)) {
            var connector = connectors[connectionConf]
            if (connector == null) {
                val defaultConfig = ConnectionConfig.DEFAULT
                connector = CBNetworkConnector(
                    defaultConfig.fileName,
                    sslContextProvider?.createSslContext(defaultConfig),
                    disableStream
                )
            }
            connector
        } else {
            // Connectors made here have no external callback, so their state updates go to the
            // event bus.
            val connector = CBNetworkConnector(
                connectionConf.fileName,
                sslContextProvider?.createSslContext(connectionConf),
                disableStream
            )
            connectors[connectionConf] = connector
            connector
        }
    }

    /**
     * Only connectors created after this call use the new provider.
     */
    fun setSslContextProvider(provider: SSLContextProvider?) {
        sslContextProvider = provider
    }
}
