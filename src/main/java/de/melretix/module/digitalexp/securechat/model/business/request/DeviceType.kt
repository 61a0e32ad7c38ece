package de.melretix.module.digitalexp.securechat.model.business.request

/**
 * Device type to be sent on start session call
 */
enum class DeviceType {
    PHONE,
    TABLET,
    DESKTOP,
    /**
     * Fallback for devices not classed as phone, tablet or desktop.
     */
    UNKNOWN
}
