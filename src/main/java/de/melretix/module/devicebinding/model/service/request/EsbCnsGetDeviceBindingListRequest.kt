package de.melretix.module.devicebinding.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.model.BusinessLine
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.devicebinding.model.service.response.EsbCnsGetDeviceBindingListResponse

/**
 * Input DTO for the GetDeviceBindingList service request
 *
 * @param businessLine     [BusinessLine] for which device binding list should be obtained
 * @param appInstanceId    id of the app instance
 * @param deviceId         id of device for which device binding list is to be obtained
 * @param purposes         purposes
 */
data class EsbCnsGetDeviceBindingListRequest(
    @SerializedName("1")
    val businessLine: BusinessLine,
    @SerializedName("2")
    val appInstanceId: String?,
    @SerializedName("3")
    val deviceId: String?,
    @SerializedName("4")
    val purposes: List<EsbCnsDeviceBindingPurpose>
) : CBBaseRequest() {

    /**
     * Pairs this request with EsbCnsGetDeviceBindingListResponse as its response type. Changing
     * one without the other mismatches request and reply.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = EsbCnsGetDeviceBindingListResponse::class.java

    /**
     * Fixed topic for this request. Both appInstanceId and deviceId may be null, while purposes
     * must be given, even if empty.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/cns/GetDeviceBindingList"
}
