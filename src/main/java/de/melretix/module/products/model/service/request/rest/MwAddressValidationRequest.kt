/*
 * Address validation request body mapped by Gson; postCode and cityName default to null, while
 * maxHits, countryCode and streetName must be given.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwAddressValidationRequest(
    @SerializedName("maxHits")
    val maxHits: Int,
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("postCode")
    val postCode: String? = null,
    @SerializedName("cityName")
    val cityName: String? = null,
    @SerializedName("streetName")
    val streetName: String,
)
