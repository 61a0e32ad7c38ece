/*
 * Address record mapped by Gson; every field is an optional string defaulting to null.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * Kotlin names differ from JSON keys in places, such as countryId for countryID and zipcode for
 * zipCode; the annotations fix the wire names.
 */
data class MwCrmEnhancedAddress(
    @SerializedName("address")
    val address: String? = null,

    @SerializedName("address2")
    val address2: String? = null,

    @SerializedName("city")
    val city: String? = null,

    @SerializedName("coAddress")
    val coAddress: String? = null,

    @SerializedName("countryID")
    val countryId: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("zipCode")
    val zipcode: String? = null,

    @SerializedName("countryName")
    val countryName: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("countryCodeAlpha3")
    val countryCodeAlpha3: String? = null

)
