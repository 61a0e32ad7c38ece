/*
 * Gson wraps the country list reply, grouped by continent under countriesList.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class CountryListResponse(
    @SerializedName("countriesList")
    val countriesList: List<ContinentCountries>
)
