/*
 * The device class, sent under key "6". Renaming a constant changes its serialized value.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

enum class EsbSeccDeviceType {
    PHONE,
    TABLET,
    DESKTOP,
    UNKNOWN
}
