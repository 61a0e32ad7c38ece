/*
 * Holds the reply to quote creation: Gson reads each field from its numeric key or from its named
 * alternate, and the rest comes from CBBaseResponse.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * The four id fields are non-null, while contacts and videoLegitimationLink may be null and must
 * be checked by callers.
 */
data class MwCrmCreateQuoteResponse(
    @SerializedName(value = "1", alternate = ["opportunityID"])
    val opportunityId: String,
    @SerializedName(value = "2", alternate = ["opportunityObjid"])
    val opportunityObjId: String,
    @SerializedName(value = "3", alternate = ["quoteID"])
    val quoteId: String,
    @SerializedName(value = "4", alternate = ["quoteObjid"])
    val quoteObjId: String,
    @SerializedName(value = "5", alternate = ["contacts"])
    val contacts: List<MwCrmCreateQuoteContact>?,
    @SerializedName(value = "6", alternate = ["videoLegitimationLink"])
    val videoLegitimationLink: String?,
) : CBBaseResponse()
