/*
 * Holds a consent's description and priority, with the ids of the items that depend on it read
 * from "dependenciesOfConsentableItemsById".
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

data class GtcConsentDependencies(

    @SerializedName("description")
    val description: String,

    @SerializedName("priority")
    val priority: Int? = 0,

    @SerializedName("dependenciesOfConsentableItemsById")
    val dependentIds: List<String>
)
