package de.melretix.module.products.model.business.response

/**
 * The data class contains the information about a survey-answer
 */
data class SurveyAnswerBm(
    val sequence: Int,
    val answerId: String,
    val answerLabel: String,
    val answerScore: Int,
    val answerDescription: String?,
    val metaScoringData: List<SurveyScoringBm>?
)
