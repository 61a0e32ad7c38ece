/*
 * Reads a survey question from JSON whose fields come either under numeric keys or under their
 * property names. Gson accepts both but writes only the numeric keys.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * The contents, answers and routes lists can be null rather than empty when absent, so callers
 * must check them before iterating.
 */
data class MwSurveyQuestion(
    @SerializedName(value = "1", alternate = ["questionId"])
    val questionId: String,
    @SerializedName(value = "2", alternate = ["groupId"])
    val groupId: String,
    @SerializedName(value = "3", alternate = ["sequence"])
    val sequence: Int?,
    @SerializedName(value = "4", alternate = ["question"])
    val question: String?,
    @SerializedName(value = "5", alternate = ["mandatory"])
    val mandatory: Boolean?,
    @SerializedName(value = "6", alternate = ["type"])
    val type: String,
    @SerializedName(value = "7", alternate = ["contents"])
    val contents: List<MwSurveyContent>?,
    @SerializedName(value = "8", alternate = ["answers"])
    val answers: List<MwSurveyAnswer>?,
    @SerializedName(value = "9", alternate = ["routes"])
    val routes: List<MwSurveyRoute>?
)
