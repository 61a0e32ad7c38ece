/*
 * Gson request body for creating a quote from customer kind and type, contacts, product settings,
 * a main account id and a client identifier; only tan and videoLegitimationData may be null.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class CrmCreateQuoteRequest(
    @SerializedName("tan")
    val tan: String?,

    @SerializedName("customerKind")
    val customerKind: MwCrmCustomerKind,

    @SerializedName("customerType")
    val customerType: MwCrmCustomerType,

    @SerializedName("contacts")
    val contacts: List<MwCrmContact>,

    @SerializedName("productType")
    val productType: String,

    @SerializedName("productOpeningType")
    val productOpeningType: MwProductOpeningType,

    @SerializedName("mainAccountObjid")
    val mainAccountObjId: Long,

    @SerializedName("videoLegitimationData")
    val videoLegitimationData: MwVideoLegitimationData?,

    @SerializedName("clientIdentifier")
    val clientIdentifier: String
)
