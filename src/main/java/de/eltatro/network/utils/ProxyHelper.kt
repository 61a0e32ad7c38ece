package de.eltatro.network.utils

/**
 * The HTTP proxy of the device, as the platform publishes it in the `http.proxyHost` and
 * `http.proxyPort` system properties.
 */
object ProxyHelper {

    data class ProxyDetails(val host: String, val port: Int)

    /**
     * The proxy to use, or null when none is set.
     */
    @JvmStatic
    fun getProxyDetails(): ProxyDetails? {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")?.toIntOrNull()
        return if (host.isNullOrEmpty() || port == null) null else ProxyDetails(host, port)
    }

    /**
     * Whether the `forceProxy` system property asks for the proxy even on hosts that skip it;
     * null when it is not set.
     */
    @JvmStatic
    fun getForceProxy(): Boolean? = System.getProperty("forceProxy")?.toBoolean()
}
