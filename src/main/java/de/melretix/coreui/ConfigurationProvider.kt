package de.melretix.coreui

interface ConfigurationProvider {

    fun getEnvironmentName(): String

    /**
     * Held through ApplicationProvider.configurationProvider, which must be set before use.
     */
    fun getBaseUrl(): String

}
