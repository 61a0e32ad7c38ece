/*
 * Carries a tan and a list of consent ids; Gson writes the ids under the key consentableItemIds,
 * not consentIds.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class GtcConsentsApprovalRequest(
    @SerializedName("tan")
    val tan: String,

    @SerializedName("consentableItemIds")
    val consentIds: List<String>
)
