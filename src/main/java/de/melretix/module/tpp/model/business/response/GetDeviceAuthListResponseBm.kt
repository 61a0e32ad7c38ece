/*
 * Wraps an optional list of device auth entries in the shared base response type.
 */
package de.melretix.module.tpp.model.business.response

import de.melretix.core.network.CBBaseResponse

data class GetDeviceAuthListResponseBm(
    val deviceAuths: List<DeviceAuthBm>? = null
): CBBaseResponse()
