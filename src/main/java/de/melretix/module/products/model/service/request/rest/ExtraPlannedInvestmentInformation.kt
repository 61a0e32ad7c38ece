/*
 * Two non-null flags that Gson writes as JSON booleans under the same names as the properties.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class ExtraPlannedInvestmentInformation(
    @SerializedName("isBeneficialOwner")
    val isBeneficialOwner: Boolean,

    @SerializedName("hasAccessToInformation")
    val hasAccessToInformation: Boolean
)
