/*
 * Pairs an optional answer ID with an optional target question ID.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * The alternates spell "ID" in capitals, and Gson matches names case-sensitively, so the key
 * "answerId" is not read.
 */
data class MwSurveyRoute(
    @SerializedName(value = "1", alternate = ["answerID"])
    val answerId: String?,
    @SerializedName(value = "2", alternate = ["targetQuestionID"])
    val targetQuestionId: String?
)
