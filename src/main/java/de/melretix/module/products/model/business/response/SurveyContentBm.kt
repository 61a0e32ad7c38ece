package de.melretix.module.products.model.business.response

/**
 * The data class contains the information about a survey-content
 */
data class SurveyContentBm(
    val text: String?,
    val order: Int?,
)
