/*
 * Request with a single customer number under key "1", bound to the user info topic.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.MwCrmUserInfoResponse

/**
 * customerNo is nullable, so this request can be built without a customer number.
 */
data class MwCrmUserInfoRequest(
    @SerializedName("1")
    val customerNo: String?
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = MwCrmUserInfoResponse::class.java
    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/banking/CRMUserInfoInq"
}
