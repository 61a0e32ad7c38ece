/*
 * The request origin, sent inside EsbDeviceInformation under key "7" by constant name.
 */
package de.melretix.module.digitalexp.securechat.model.service.request

enum class EsbSeccDeviceRequestSource {
    WEB_APP,
    MOBILE_APP
}
