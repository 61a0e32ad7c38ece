package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * @property sequence the position of the answer item
 * @property answerId the id of the answer item
 * @property answerLabel the text for the answer item
 * @property answerScore the score for the answer item
 * @property answerDescription an optional description of the answer item
 * @property metaScoringData an optional list of data detailing out the Score
 */
data class MwSurveyAnswer(
    @SerializedName(value = "1", alternate = ["sequence"])
    val sequence: Int,
    @SerializedName(value = "2", alternate = ["answerId"])
    val answerId: String,
    @SerializedName(value = "3", alternate = ["answerLabel"])
    val answerLabel: String,
    @SerializedName(value = "4", alternate = ["answerScore"])
    val answerScore: Int,
    @SerializedName(value = "5", alternate = ["answerDescription"])
    val answerDescription: String?,
    @SerializedName(value = "6", alternate = ["metaScoringData"])
    val metaScoringData: List<MwSurveyScoring>?
)
