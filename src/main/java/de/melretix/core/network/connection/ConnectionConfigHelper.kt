/*
 * Stores the selected environment in preferences and maps it back to connection configs. Both
 * getters read the same "connection_config" key. A missing value, or any value without a matching
 * case, falls back to DEFAULT or DEVICE_BINDING_CHANNEL. setEnvironment writes the enum name, so
 * each Environments value maps to the config entry of the same name.
 */
package de.melretix.core.network.connection

import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.persistence.PreferenceStorage

object ConnectionConfigHelper {

    private val preferenceStorage: PreferenceStorage =
        CoreServiceFactory.getPreferenceStorage()

    /**
     * The secured storage is used only to remove the encrypted app instance identifier.
     */
    private val encryptedStorage: PreferenceStorage =
        CoreServiceFactory.getSecuredPreferenceStorage()

    fun getStoredConfig(): ConnectionConfig {
        // Matching is exact: stored "T1" gives T1, while "t1" or a missing value gives DEFAULT.
        val stored = preferenceStorage.getString("connection_config")
        return when (stored) {
            "D0" -> ConnectionConfig.D0
            "D1" -> ConnectionConfig.D1
            "T0" -> ConnectionConfig.T0
            "T1" -> ConnectionConfig.T1
            "U0" -> ConnectionConfig.U0
            "U1" -> ConnectionConfig.U1
            "X0" -> ConnectionConfig.X0
            else -> ConnectionConfig.DEFAULT
        }
    }

    /**
     * Maps the stored environment to its device binding configuration.
     */
    fun getDeviceBindingConfig(): ConnectionConfig {
        val stored = preferenceStorage.getString("connection_config")
        return when (stored) {
            "D0" -> ConnectionConfig.D0_DEVICE_BINDING
            "D1" -> ConnectionConfig.D1_DEVICE_BINDING
            "T0" -> ConnectionConfig.T0_DEVICE_BINDING
            "T1" -> ConnectionConfig.T1_DEVICE_BINDING
            "U0" -> ConnectionConfig.U0_DEVICE_BINDING
            "U1" -> ConnectionConfig.U1_DEVICE_BINDING
            "X0" -> ConnectionConfig.X0_DEVICE_BINDING
            else -> ConnectionConfig.DEVICE_BINDING_CHANNEL
        }
    }

    fun setEnvironment(environment: Environments, clearStored: Boolean) {
        // The environment name is written even when clearStored is false.
        preferenceStorage.putString("connection_config", environment.name)
        // Remove stored configuration and consent values.
        if (clearStored) {
            preferenceStorage.remove("config_bundle_version")
            preferenceStorage.remove("DEVICE_REGISTRY_PURPOSES")
            encryptedStorage.remove("APP_INSTANCE_IDENTIFIER_ENCRYPTED")
            preferenceStorage.remove("consentId")
            preferenceStorage.remove("consentStates")
        }
    }
}
