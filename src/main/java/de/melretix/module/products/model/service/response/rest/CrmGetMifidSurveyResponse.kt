package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName
import de.melretix.module.products.model.service.response.MwSurveyQuestion

/**
 * @param [version] version of Mifid survey
 * @param [title] It refers to survey title
 * @param [language] language of the survey
 * @param [riskGroups] survey questions grouped by key, read from `riskGroup`
 * @see MwSurveyQuestion
 */
data class CrmGetMifidSurveyResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("riskGroup")
    val riskGroups: Map<String, List<MwSurveyQuestion>>?
)
