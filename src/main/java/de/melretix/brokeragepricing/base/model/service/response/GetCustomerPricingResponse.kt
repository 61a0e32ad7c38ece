/*
 * Top-level Gson reply wrapper; statusData is null when the JSON omits it.
 */
package de.melretix.brokeragepricing.base.model.service.response

import com.google.gson.annotations.SerializedName

data class GetCustomerPricingResponse(
    @SerializedName("statusData")
    val statusData: List<StatusData>?
)
