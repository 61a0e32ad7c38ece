/*
 * Request carrying a tin value and its country code, serialized under keys "1" and "2".
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.MwCrmTinValidateResponse

/**
 * Fields are written under these numbers, not their names, so changing a key changes the JSON
 * sent.
 */
data class MwCrmTinValidateRequest(
    @SerializedName("1")
    val countryCode: String,
    @SerializedName("2")
    val tin: String
) : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = MwCrmTinValidateResponse::class.java
    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/banking/CRMTinValidate"
}
