package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.CrmGetProductByTypeResponse

/**
 * Requesting the product details
 *
 * @property productType the type of the product
 * @property customerType the customer type
 * @property customerKind which customer kind
 * @property customerDetails details about each customer
 * @property channel channel id
 *
 * @constructor
 */
data class CrmGetProductByTypeRequest(
    @SerializedName(value = "1")
    val productType: String,
    @SerializedName(value = "2")
    val customerType: MwCrmCustomerType,
    @SerializedName(value = "3")
    val customerKind: MwCrmCustomerKind,
    @SerializedName(value = "5")
    val customerDetails: List<MwCustomerDetails>,
    @SerializedName(value = "4")
    val channel: String
) : CBBaseRequest() {

    /**
     * Wire keys follow the SerializedName numbers, not declaration order: channel is "4" and
     * customerDetails is "5".
     */
    override fun getResponseClass(): Class<out CBBaseResponse> = CrmGetProductByTypeResponse::class.java

    /**
     * This topic sits under banking rather than mifid, and the reply is read as
     * CrmGetProductByTypeResponse.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/CRMGetProductByTypeInq"
}
