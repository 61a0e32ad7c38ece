/*
 * Gson model that wraps the country code list read from a filterByCountry object.
 */
package de.melretix.module.cards.model.service.rest

import com.google.gson.annotations.SerializedName

data class FilterByCountry(

    @SerializedName("controlEnabledCountryList")
    val controlEnabledCountryList: List<String>?


)
