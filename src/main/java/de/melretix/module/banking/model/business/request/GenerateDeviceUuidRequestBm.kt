/*
 * Holds one non-null device token and does not implement BaseRequestBm.
 */
package de.melretix.module.banking.model.business.request

data class GenerateDeviceUuidRequestBm(
        val deviceToken: String
)
