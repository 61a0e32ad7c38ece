/*
 * Gson maps one continent group from the JSON reply: its name plus the countries listed under it.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class ContinentCountries(
    @SerializedName("continent")
    val continent: String,
    @SerializedName("countries")
    val countries: List<Country>
)
