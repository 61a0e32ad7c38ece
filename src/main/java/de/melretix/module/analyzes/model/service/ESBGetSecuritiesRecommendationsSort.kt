/*
 * Pairs a sort field with its order, under keys "1" and "2".
 */
package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

data class ESBGetSecuritiesRecommendationsSort(
    @SerializedName("1")
    val sortBy: String,
    @SerializedName("2")
    val sortOrder: String
)
