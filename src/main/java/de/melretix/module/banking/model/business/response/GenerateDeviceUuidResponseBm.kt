/*
 * Carries a device UUID with its expiry date as strings; both fields are required.
 */
package de.melretix.module.banking.model.business.response

import de.melretix.core.network.CBBaseResponse

data class GenerateDeviceUuidResponseBm(
    val deviceUuid: String,
    val expiryDate: String
) : CBBaseResponse()
