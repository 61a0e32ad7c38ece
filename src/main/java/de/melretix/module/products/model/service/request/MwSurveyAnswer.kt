/*
 * Survey answer mapped by Gson, whose JSON keys are the numbers "1" to "4" rather than the
 * property names; only questions may be null.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

data class MwSurveyAnswer(
    @SerializedName("1")
    val id: String,

    @SerializedName("2")
    val version: String,

    @SerializedName("3")
    val language: String,

    @SerializedName("4")
    val questions: List<MwResponseQuestion>?
)
