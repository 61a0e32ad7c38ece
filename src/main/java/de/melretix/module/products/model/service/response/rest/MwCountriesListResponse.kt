/*
 * Holds a country list reply; countryModel is null when absent.
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

data class MwCountriesListResponse(
    @SerializedName("countryModel")
    val countryModel: List<MwCountry>? = null,
)
