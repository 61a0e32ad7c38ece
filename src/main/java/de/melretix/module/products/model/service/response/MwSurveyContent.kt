package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * @property text the content to be displayed
 * @property order the ordering of the content
 */
data class MwSurveyContent(
    @SerializedName(value = "1", alternate = ["text"])
    val text: String?,
    @SerializedName(value = "2", alternate = ["order"])
    val order: Int?
)
