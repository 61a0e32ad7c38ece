/*
 * Assembles the quote creation payload: channel, operation mode, customer kind and type,
 * identification flag, main account id, contacts and commercial products. Gson writes all of these
 * under numeric keys. The overrides name the topic path and the response class.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.products.model.service.response.MwCommercialProduct
import de.melretix.module.products.model.service.response.MwCrmCreateQuoteResponse

/**
 * Keys are not contiguous (there is no 1, 3, 4, 6, 15 or 16), so each key must stay as it is. Enum
 * fields go out as their own codes, for example STAND_ALONE_ACCOUNT_CUSTOMER becomes "EK". tan is
 * the only field that may be null.
 */
data class MwCrmCreateQuoteRequest(
    /**
     * TAN
     */
    @SerializedName("2") val tan: String?,

    /**
     * operation mode
     */
    @SerializedName("5") val serviceOpMode: MWServiceOperationMode,

    /**
     * Channel
     */
    @SerializedName("7") val channel: String,

    @SerializedName("8") val customerKind: MwCrmCustomerKind,

    @SerializedName("9") val customerType: MwCrmCustomerType,

    @SerializedName("10") val isIdentified: Boolean,

    @SerializedName("11") val mainAccountObjId: Long,

    /**
     * Contacts
     */
    @SerializedName("12") val contacts: List<MwCrmContact>,

    /**
     * CommercialProducts
     */
    @SerializedName("13") val products: List<MwCommercialProduct>,

    /**
     * ProductType
     */
    @SerializedName("14") val productType: String,

    /**
     * Reference Quote
     */
    @SerializedName("17") val isReferenceQuote: Boolean
) : CBBaseRequest() {

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/CRMCreateQuote"

    override fun getResponseClass(): Class<out CBBaseResponse> = MwCrmCreateQuoteResponse::class.java
}
