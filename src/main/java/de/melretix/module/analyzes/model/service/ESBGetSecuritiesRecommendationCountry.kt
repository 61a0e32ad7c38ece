package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

/**
 * Enterprise Service Bus: model class 'ESBGetSecuritiesRecommendationCountry'.
 *
 * All members of this ESB model class are direct mappings to the JSON data
 * returned by the Enterprise Service Bus.
 */
data class ESBGetSecuritiesRecommendationCountry(
    @SerializedName("1") val id: String,
    @SerializedName("2") val name: String
)
