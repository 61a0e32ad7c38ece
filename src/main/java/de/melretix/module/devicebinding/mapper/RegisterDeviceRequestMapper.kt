/*
 * Builds the service request for registering a new device from its business model. The app
 * identifier, user type and business line are converted to the forms the service takes, and the
 * other fields are copied by name. A null model is rejected with an exception, so callers must
 * check for null or catch the exception before sending.
 */
package de.melretix.module.devicebinding.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.devicebinding.model.business.request.RegisterDeviceRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsRegisterDeviceRequest

/**
 * Mapper implementation to map RegisterDeviceRequestBm to  EsbCnsRegisterDeviceRequest
 */
class RegisterDeviceRequestMapper :
    Transform<RegisterDeviceRequestBm, EsbCnsRegisterDeviceRequest> {
    override fun transform(bm: RegisterDeviceRequestBm?): EsbCnsRegisterDeviceRequest {
        return if (bm != null) {
            // Named arguments keep this mapping independent of constructor order. Only two fields
            // are renamed: userType goes to appUserType and bindingPurposes goes to
            // deviceBindingPurposes.
            bm.run {
                // appIdentifier is sent by its name, while userType and businessLine are sent by
                // their value.
                EsbCnsRegisterDeviceRequest(
                    appIdentifier = appIdentifier.name,
                    uniqueDeviceId = uniqueDeviceId,
                    appUserType = userType.value,
                    businessLine = businessLine.value,
                    deviceName = deviceName,
                    appVersion = appVersion,
                    deviceBrand = deviceBrand,
                    osVersion = osVersion,
                    serviceOperationMode = serviceOperationMode,
                    tan = tan,
                    deviceBindingPurposes = bindingPurposes,
                    notificationToken = notificationToken,
                    publicKeyAuthLevel1 = publicKeyAuthLevel1,
                    publicKeyAuthLevel9 = publicKeyAuthLevel9
                )
            }
        } else {
            throw Exception("Can not map null RegisterDeviceRequestBm")
        }
    }
}
