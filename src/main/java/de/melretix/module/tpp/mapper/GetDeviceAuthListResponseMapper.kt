/*
 * Converts an authorisation list reply into business models. Each device authorisation keeps its
 * request id, has its auth flow matched to the business constant of the same name, and has its
 * metadata entries copied key by key. A null reply throws, while a null list, flow or metadata
 * list stays null in the result.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.response.AuthFlowBm
import de.melretix.module.tpp.model.business.response.AuthFlowMetadataBm
import de.melretix.module.tpp.model.business.response.DeviceAuthBm
import de.melretix.module.tpp.model.business.response.GetDeviceAuthListResponseBm
import de.melretix.module.tpp.model.service.response.EsbAuthFlowMetadata
import de.melretix.module.tpp.model.service.response.EsbDeviceAuth
import de.melretix.module.tpp.model.service.response.EsbGetDeviceAuthListResponse

class GetDeviceAuthListResponseMapper : Transform<EsbGetDeviceAuthListResponse, GetDeviceAuthListResponseBm> {
    override fun transform(response: EsbGetDeviceAuthListResponse?): GetDeviceAuthListResponseBm =
            response?.let {
                GetDeviceAuthListResponseBm(
                        deviceAuths = it.deviceAuths?.map { deviceAuth -> transformDeviceAuth(deviceAuth) }
                )
            } ?: throw IllegalArgumentException("EsbGetDeviceAuthListResponse cannot be null.")

    private fun transformDeviceAuth(auth: EsbDeviceAuth): DeviceAuthBm = DeviceAuthBm(
            deviceAuthRequestId = auth.deviceAuthRequestId,
            authFlow = auth.authFlow?.let { AuthFlowBm.valueOf(it.name) },
            authFlowMetadata = auth.authFlowMetadata?.map { transformDeviceAuth(it) }
    )

    private fun transformDeviceAuth(metadata: EsbAuthFlowMetadata): AuthFlowMetadataBm =
            AuthFlowMetadataBm(
                    key = metadata.key,
                    value = metadata.value
            )
}
