package de.melretix.module.devicebinding.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.devicebinding.model.service.response.EsbCnsModifyDeviceBindingResponse
import de.melretix.module.legitimation.model.CBServiceOperationMode

/**
 * Input parameter to modify DeviceBinding
 *
 * @param businessLine            [BusinessLine] of the request
 * @param appInstanceId           id of the app instance
 * @param bindingPurposes         [EsbCnsDeviceBindingPurpose] list
 * @param deviceName              device name
 * @param appVersion              app version associated with the device binding
 * @param publicKeyAuthLevel1     public key used for level 1 authentication
 * @param publicKeyAuthLevel9     public key used for level 9 authentication
 * @param notificationToken       token for push notification
 * @param serviceOperationMode    service operation mode
 * @param tan                     TAN
 */
data class EsbCnsModifyDeviceBindingRequest(
    @SerializedName("1")
    val businessLine: BusinessLine,
    @SerializedName("2")
    val appInstanceId: String,
    @SerializedName("3")
    val bindingPurposes: List<EsbCnsDeviceBindingPurpose>?,
    @SerializedName("4")
    val deviceName: String?,
    @SerializedName("5")
    val appVersion: String?,
    @SerializedName("6")
    val publicKeyAuthLevel1: String?,
    @SerializedName("7")
    val publicKeyAuthLevel9: String?,
    @SerializedName("8")
    val notificationToken: String?,
    @SerializedName("9")
    val serviceOperationMode: CBServiceOperationMode?,
    @SerializedName("10")
    val tan: String?
) : CBBaseRequest() {

    /**
     * Only businessLine and appInstanceId are required. Every other field may be null, so one
     * request can change any subset of the binding. Pairs this request with
     * EsbCnsModifyDeviceBindingResponse.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = EsbCnsModifyDeviceBindingResponse::class.java

    /**
     * The operation name ends in V2, which the class name lacks. The fields use numeric keys "1"
     * to "10", so reordering properties leaves the keys unchanged.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/cns/ModifyDeviceBindingV2"
}
