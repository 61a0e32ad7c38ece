/*
 * Mutable string fields describing app, OS, device vendor and bundle versions; each defaults to
 * empty, so an instance can be built bare and filled in later.
 */
package de.melretix.core.handshake.model.business.request

data class HandshakeRequestBm(
    var appVersion: String = "",
    var operatingSystem: String = "",
    var operatingSystemVersion: String = "",
    var deviceVendorName: String = "",
    var configurationBundleVersion: String = "",
    var storedMessageId: String = "",
    var appType: String = "",
)
