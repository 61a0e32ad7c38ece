/*
 * Describes the client device for a chat session request; browser name, browser version and app
 * instance ID are optional and default to null.
 */
package de.melretix.module.digitalexp.securechat.model.business.request

data class DeviceInformation(
    val model: String,
    val platform: String,
    val platformVersion: String,
    val browser: String? = null,
    val browserVersion: String? = null,
    val deviceType: DeviceType,
    val deviceRequestSource: DeviceRequestSource,
    val appInstanceId: String? = null
)
