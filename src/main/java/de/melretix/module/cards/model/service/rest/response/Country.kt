/*
 * Gson fills one country entry, where the JSON key iso3Code becomes countryCode and top becomes
 * isFavourite.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("name")
    val name: String,
    @SerializedName("iso3Code")
    val countryCode: String,
    @SerializedName("continent")
    val continent: String,
    @SerializedName("top")
    val isFavourite: Boolean
)
