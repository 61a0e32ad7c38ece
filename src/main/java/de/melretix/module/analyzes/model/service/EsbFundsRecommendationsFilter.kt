/*
 * Pairs a filter field with its list of values, under keys "1" and "2".
 */
package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

data class EsbFundsRecommendationsFilter(
    @SerializedName("1")
    val filterBy: String,
    @SerializedName("2")
    val values: List<String>
)
