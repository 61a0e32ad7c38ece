/*
 * Gson-mapped survey answer that carries id, version and language strings together with a question
 * list that may be null.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwSurveyAnswer(
    @SerializedName("id") val id: String,
    @SerializedName("version") val version: String,
    @SerializedName("language") val language: String,
    @SerializedName("questions") val questions: List<MwResponseQuestion>?
)
