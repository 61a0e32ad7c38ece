/*
 * Converts the business request for starting a chat session into the service request model. It
 * copies the topic and device details field by field and translates the two device enums through
 * private extension functions.
 */
package de.melretix.module.digitalexp.securechat.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.business.request.DeviceRequestSource
import de.melretix.module.digitalexp.securechat.model.business.request.DeviceType
import de.melretix.module.digitalexp.securechat.model.business.request.StartChatSessionRequestBm
import de.melretix.module.digitalexp.securechat.model.service.request.EsbDeviceInformation
import de.melretix.module.digitalexp.securechat.model.service.request.EsbSeccDeviceRequestSource
import de.melretix.module.digitalexp.securechat.model.service.request.EsbSeccDeviceType
import de.melretix.module.digitalexp.securechat.model.service.request.EsbStartChatSessionRequest

internal class StartChatSessionRequestMapper :
    Transform<StartChatSessionRequestBm, EsbStartChatSessionRequest> {
    /**
     * requireNotNull throws IllegalArgumentException for a null input, so callers must always pass
     * a request.
     */
    override fun transform(bm: StartChatSessionRequestBm?): EsbStartChatSessionRequest =
        requireNotNull(bm).run {
            // This return exits transform from inside the inline run block.
            return EsbStartChatSessionRequest(
                topicId = topicId,
                deviceInformation = EsbDeviceInformation(
                    model = deviceInformation.model,
                    osname = deviceInformation.platform,
                    osVersion = deviceInformation.platformVersion,
                    deviceType = deviceInformation.deviceType.toServerModel(),
                    deviceRequestSource = deviceInformation.deviceRequestSource.toServerModel(),
                    applicationId =deviceInformation.appInstanceId
                )
            )
        }
}

/**
 * The when has a branch per DeviceType constant, so adding a constant breaks compilation until it
 * is mapped here.
 */
private fun DeviceType.toServerModel() = when(this) {
    DeviceType.PHONE -> EsbSeccDeviceType.PHONE
    DeviceType.TABLET -> EsbSeccDeviceType.TABLET
    DeviceType.DESKTOP -> EsbSeccDeviceType.DESKTOP
    DeviceType.UNKNOWN -> EsbSeccDeviceType.UNKNOWN
}

/**
 * Same one-to-one mapping for the request source; WEB_APP and MOBILE_APP keep their names on the
 * service side.
 */
private fun DeviceRequestSource.toServerModel() = when (this) {
    DeviceRequestSource.WEB_APP -> EsbSeccDeviceRequestSource.WEB_APP
    DeviceRequestSource.MOBILE_APP -> EsbSeccDeviceRequestSource.MOBILE_APP
}
