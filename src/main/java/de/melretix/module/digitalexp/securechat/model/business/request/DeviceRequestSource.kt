package de.melretix.module.digitalexp.securechat.model.business.request

/**
 * Device request source to be sent on start session call
 */
enum class DeviceRequestSource {
    WEB_APP,
    MOBILE_APP,
}
