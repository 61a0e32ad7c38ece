/*
 * Carries the fields of a request that changes a device binding, most of them optional and null by
 * default. Three companion invoke overloads let callers build it through the class name with only
 * the fields one case fills. The first takes security and device tokens with keys and purposes,
 * the second takes a device description, keys and an operation mode, and the third only sets a new
 * notification token. Fields an overload neither takes nor sets stay null.
 */
package de.melretix.module.devicebinding.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Only customerNumber, businessLine and appInstanceId have no default, and as a data class its
 * equals, hashCode and copy cover all fifteen constructor properties.
 */
data class ModifyDeviceBindingRequestBm(
    override val customerNumber: String?,
    val businessLine: BusinessLine,
    val appInstanceId: String,
    val deviceName: String? = null,
    val appVersion: String? = null,
    val publicKeyAuthLevel1: String? = null,
    val publicKeyAuthLevel9: String? = null,
    val bindingPurposes: List<EsbCnsDeviceBindingPurpose>? = null,
    val notificationToken: String? = null,
    val serviceOperationMode: CBServiceOperationMode? = null,
    val tan: String? = null,
    val securityToken: String? = null,
    val deviceToken: String? = null,
    val deviceUniqueId: String? = null,
    val appIdentifier: String? = null
) : BaseRequestBm {
    /**
     * Each overload maps its inputs onto the constructor. The first puts publicKey into
     * publicKeyAuthLevel1 and passes an empty string as customerNumber. The second passes its
     * arguments positionally, operationMode landing in serviceOperationMode, so its order must
     * keep matching the constructor's. The third puts deviceUuid into appInstanceId and fcmToken
     * into notificationToken, with customerNumber null.
     */
    companion object {
        /** The privacy consent's binding: its device ids and push token, no device description. */
        operator fun invoke(
            securityToken: String,
            businessLine: BusinessLine,
            appInstanceId: String,
            deviceToken: String,
            deviceUniqueId: String,
            publicKey: String?,
            publicKeyAuthLevel9: String?,
            devicePurposeList: List<EsbCnsDeviceBindingPurpose>?,
            notificationToken: String?
        ) = ModifyDeviceBindingRequestBm(
            "", businessLine, appInstanceId,
            publicKeyAuthLevel1 = publicKey,
            publicKeyAuthLevel9 = publicKeyAuthLevel9,
            bindingPurposes = devicePurposeList,
            notificationToken = notificationToken,
            securityToken = securityToken,
            deviceToken = deviceToken,
            deviceUniqueId = deviceUniqueId
        )

        /** The secure login's binding, in the service operation mode given. */
        operator fun invoke(
            customerNumber: String?,
            businessLine: BusinessLine,
            appInstanceId: String,
            deviceName: String?,
            appVersion: String?,
            publicKeyAuthLevel1: String?,
            publicKeyAuthLevel9: String?,
            bindingPurposes: List<EsbCnsDeviceBindingPurpose>?,
            notificationToken: String? = null,
            operationMode: CBServiceOperationMode? = null,
            tan: String? = null
        ) = ModifyDeviceBindingRequestBm(
            customerNumber, businessLine, appInstanceId, deviceName, appVersion, publicKeyAuthLevel1,
            publicKeyAuthLevel9, bindingPurposes, notificationToken, operationMode, tan
        )

        /** A changed push (Firebase) token for the binding of the device's uuid. */
        operator fun invoke(
            appIdentifier: String,
            businessLine: BusinessLine,
            deviceUuid: String,
            fcmToken: String
        ) = ModifyDeviceBindingRequestBm(
            null, businessLine, deviceUuid,
            notificationToken = fcmToken,
            appIdentifier = appIdentifier
        )
    }
}
