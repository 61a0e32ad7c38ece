/*
 * Carries one customized snapshot request in its wire form: a CBBaseRequest whose fields Gson
 * writes under numeric keys, and which names its response class and topic.
 */
package de.melretix.module.marketdata.v2.service.request.snapshotv2.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

data class CustomizedSnapshotServiceRequest(

    @SerializedName("2")
    val securityCode: String,
    @SerializedName("1")
    val requestType: CustomizedSnapshotRequestType,
    @SerializedName("8")
    val daysBack: Int = 0,
    @SerializedName("7")
    val pageSize: Int = 500,
    @SerializedName("6")
    val resolution: String = CBMarketDataConst.RESOLUTION.minutes_5
) : CBBaseRequest() {
    override fun getResponseClass(): Class<CustomizedSecurityResponse> =
        CustomizedSecurityResponse::class.java
    override fun getTopicName(): String =
        "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
}
