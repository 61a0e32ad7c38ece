/*
 * Holds one device unregistration request for the network layer: the binding purposes to drop for
 * an app instance, together with a TAN. The companion's invoke overloads build it for two flows.
 * Each flow leaves customerNumber empty and fills exactly one of securityToken or appId, while the
 * other stays at its null default.
 */
package de.melretix.module.devicebinding.model.business.request

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Because serviceOperationMode defaults to null, a direct construction can omit it. The purposes
 * list is passed through as given, even when it is empty.
 */
data class UnregisterDeviceRequestBm(
    override val customerNumber: String,
    val businessLine: BusinessLine,
    val appInstanceId: String,
    val tan: String,
    val serviceOperationMode: CBServiceOperationMode? = null,
    val purposes: List<EsbCnsBindingPurpose>,
    val securityToken: String? = null,
    val appId: String? = null
) : BaseRequestBm {
    companion object {
        /** The privacy consent's removal of its purposes. */
        operator fun invoke(
            securityToken: String,
            businessLine: BusinessLine,
            appInstanceId: String,
            tan: String,
            serviceOperationMode: CBServiceOperationMode?,
            unregistrationPurpose: List<EsbCnsBindingPurpose>
        ) = UnregisterDeviceRequestBm(
            "", businessLine, appInstanceId, tan, serviceOperationMode, unregistrationPurpose,
            securityToken = securityToken
        )

        /** A bound device's removal of its purposes, in the service operation mode given. */
        @JvmName("invokeForApp")
        operator fun invoke(
            appId: String,
            businessLine: BusinessLine,
            appInstanceId: String,
            tan: String,
            cbServiceOperationMode: CBServiceOperationMode,
            purpose: List<EsbCnsBindingPurpose>
        ) = UnregisterDeviceRequestBm(
            "", businessLine, appInstanceId, tan, cbServiceOperationMode, purpose, appId = appId
        )
    }
}
