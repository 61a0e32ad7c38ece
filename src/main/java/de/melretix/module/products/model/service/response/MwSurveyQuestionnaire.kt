/*
 * Models a questionnaire whose fields are keyed only by the numbers "1" to "6", with no alternate
 * names.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * The questions list is null when key "6" is missing.
 */
data class MwSurveyQuestionnaire(
    @SerializedName("1")
    val id: String,
    @SerializedName("2")
    val description: String,
    @SerializedName("3")
    val version: String,
    @SerializedName("4")
    val title: String,
    @SerializedName("5")
    val language: String,
    @SerializedName("6")
    val questions: List<MwSurveyQuestion>?
)
