/*
 * Reports an unregister outcome as a nullable flag that is true unless a caller passes false or
 * null.
 */
package de.melretix.module.devicebinding.model.business.response

data class UnregisterDeviceResponseBm(
    val status : Boolean?=true
)
