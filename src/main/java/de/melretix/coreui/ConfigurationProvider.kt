package de.melretix.coreui

interface ConfigurationProvider {

    /**
     * Play Store id of the app that holds the secure login, opened to install it.
     */
    fun getAppId(): String

    /**
     * Held through ApplicationProvider.configurationProvider, which must be set before use.
     * The package prefix of the companion app that takes the app-to-app activation; empty in the
     * wealth management app.
     */
    fun getBundlePrefix(): String

}
