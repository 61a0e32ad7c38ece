package de.melretix.neoactivation.model.service

import com.google.gson.annotations.SerializedName

/**
 * CampaignDto
 *
 * @property abxExternalContentId ID of the external content
 * @property leadSourceId The lead source id
 * @property targetPage Optional target page
 */

data class CampaignDto(
    @SerializedName("abxExternalContentId")
    var abxExternalContentId: String?,
    @SerializedName("leadSourceId")
    var leadSourceId: String?,
    @SerializedName("targetPage")
    var targetPage: String?
)
