/*
 * Holds one consentable item from a GTC consents reply, which Gson maps from JSON by the
 * SerializedName keys. Dates, status and version stay unparsed strings. consentStatus, createdAt,
 * lastUpdate and both dependency lists are nullable. Gson fills fields by reflection, so the
 * non-null String types are not checked while parsing.
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

/**
 * Only the two dependency lists use property names that differ from their JSON keys. Renaming any
 * property leaves parsing unchanged as long as its annotation stays.
 */
data class GtcConsentableItem(
    @SerializedName("businessLine")
    val businessLine: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("consentStatus")
    val consentStatus: GtcConsentStatus?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("description")
    val description: String,
    @SerializedName("expirationDate")
    val expirationDate: String,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("lastUpdate")
    val lastUpdate: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("dependenciesOfConsentableItemsByChain")
    val chainDependencies: List<GtcConsentDependencies>?,
    @SerializedName("dependenciesOfConsentableItemsByCategory")
    val categoryDependencies: List<GtcConsentDependencies>?,
)
