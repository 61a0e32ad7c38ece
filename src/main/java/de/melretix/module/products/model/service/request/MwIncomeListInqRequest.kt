/*
 * Request with one optional customer number under key "1", addressed to the income list topic.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.MwIncomeListInqResponse

/**
 * Same shape as the user info request, but bound to a different topic and response class.
 */
data class MwIncomeListInqRequest(
    @SerializedName("1")
    val customerNo: String?
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = MwIncomeListInqResponse::class.java
    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/banking/IncomeListInq"
}
