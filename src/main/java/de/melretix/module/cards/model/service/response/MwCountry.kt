/*
 * Describes one country as Gson reads it from numeric JSON keys: code, name, continent and
 * favourite flag.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

data class MwCountry(
    @SerializedName("1")
    val countryCode: String,
    @SerializedName("2")
    val name: String,
    @SerializedName("3")
    val continent: String,
    @SerializedName("4")
    val isFavourite: Boolean
)
