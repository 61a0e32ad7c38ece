package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

/**
 * Enterprise Service Bus: model class 'GetSecuritiesRecommendationsFilter'.
 *
 * All members of this ESB model class are direct mappings to the JSON data
 * returned by the Enterprise Service Bus.
 */
data class ESBGetSecuritiesRecommendationsFilter(
    @SerializedName("1") val filterBy: String,
    @SerializedName("2") val values: List<String>
)
