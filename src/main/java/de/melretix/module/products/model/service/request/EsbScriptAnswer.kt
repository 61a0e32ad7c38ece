package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

/**
 * A single script answer, i.e. when answering a MiFID question.
 *
 * @property answerId answer-ID (key is the ID of the script-answer)
 * @property answer user-answer (free text submitted by the user)
 * @property score score (points for calculating the score)
 * @property internalId internal ID
 * @property questionId question-ID (key is the ID of the script story, i.e. the MiFID question)
 *
 * @constructor Creates an [EsbScriptAnswer] model.
 */
data class EsbScriptAnswer(
    @SerializedName("1")
    val answerId: Int,
    @SerializedName("2")
    val answer: String?,
    @SerializedName("3")
    val score: Int?,
    @SerializedName("4")
    val internalId: String,
    @SerializedName("5")
    val questionId: Int
)
