/*
 * Holds one device registration request as immutable values and exposes customerNumber to the
 * network layer through BaseRequestBm. The companion's two invoke overloads act as factories under
 * the class's own name. Each one fills the primary constructor with the fields of one registration
 * flow. Fields that the flow does not supply arrive as "" or null, so an empty string or null in
 * this object means the flow left the field out.
 */
package de.melretix.module.devicebinding.model.business.request

import de.melretix.core.model.AppType
import de.melretix.core.model.BusinessLine
import de.melretix.core.model.UserType
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * The first fifteen parameters have no default, so every caller must pass them even when it has
 * nothing to send. The eight trailing nullable ones default to null and are set by name. No value
 * is checked here: an empty bindingPurposes list or blank ids pass through unchanged.
 */
data class RegisterDeviceRequestBm(
    override val customerNumber: String,
    val appIdentifier: AppType,
    val uniqueDeviceId: String,
    val userType: UserType,
    val businessLine: BusinessLine,
    val deviceName: String,
    val deviceBrand: String,
    val osVersion: String,
    val appVersion: String,
    val tan: String?,
    val serviceOperationMode: CBServiceOperationMode?,
    val bindingPurposes: List<EsbCnsDeviceBindingPurpose>,
    val notificationToken: String?,
    val publicKeyAuthLevel1: String?,
    val publicKeyAuthLevel9: String?,
    val securityToken: String? = null,
    val tanGeneratorDeviceUniqueId: String? = null,
    val deviceToken: String? = null,
    val sourceTimestamp: String? = null,
    val tanId: String? = null,
    val appAttestToken: String? = null,
    val pushIdentifier: String? = null,
    val externalId: String? = null
) : BaseRequestBm {
    /**
     * Both overloads take fifteen arguments but fill different fields. The consent overload sets
     * customerNumber, deviceName, deviceBrand, osVersion and appVersion to "" and maps publicKey
     * to publicKeyAuthLevel1. The push overload passes null for tan, serviceOperationMode and
     * publicKeyAuthLevel9, and leaves securityToken, tanGeneratorDeviceUniqueId, deviceToken,
     * sourceTimestamp and tanId at their null defaults.
     */
    companion object {
        /**
         * The privacy consent's registration: the device's own ids, push token and creation time,
         * no device description.
         */
        operator fun invoke(
            securityToken: String,
            appType: AppType,
            tanGeneratorDeviceUniqueId: String,
            userType: UserType,
            businessLine: BusinessLine,
            deviceToken: String,
            sourceTimestamp: String,
            deviceUniqueId: String,
            tanId: String,
            tan: String?,
            serviceOperationMode: CBServiceOperationMode?,
            devicePurposeList: List<EsbCnsDeviceBindingPurpose>,
            notificationToken: String?,
            publicKey: String?,
            publicKeyAuthLevel9: String?
        ) = RegisterDeviceRequestBm(
            "", appType, deviceUniqueId, userType, businessLine, "", "", "", "", tan,
            serviceOperationMode, devicePurposeList, notificationToken, publicKey, publicKeyAuthLevel9,
            securityToken = securityToken,
            tanGeneratorDeviceUniqueId = tanGeneratorDeviceUniqueId,
            deviceToken = deviceToken,
            sourceTimestamp = sourceTimestamp,
            tanId = tanId
        )

        /**
         * The push registration: the Firebase token is the notification token, the encryption key
         * the level 1 public key.
         */
        operator fun invoke(
            customerNumber: String,
            appIdentifier: AppType,
            uniqueDeviceId: String,
            userType: UserType,
            businessLine: BusinessLine,
            deviceName: String,
            deviceBrand: String,
            osVersion: String,
            appVersion: String,
            AppAttestToken: String?,
            PushIdentifier: String?,
            BindingPurposes: List<EsbCnsDeviceBindingPurpose>,
            FirebaseToken: String?,
            EncryptionKey: String?,
            ExternalId: String?
        ) = RegisterDeviceRequestBm(
            customerNumber, appIdentifier, uniqueDeviceId, userType, businessLine, deviceName,
            deviceBrand, osVersion, appVersion, null, null, BindingPurposes, FirebaseToken,
            EncryptionKey, null,
            appAttestToken = AppAttestToken,
            pushIdentifier = PushIdentifier,
            externalId = ExternalId
        )
    }
}
