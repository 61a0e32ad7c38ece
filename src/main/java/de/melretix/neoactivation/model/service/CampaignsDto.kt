package de.melretix.neoactivation.model.service

import com.google.gson.annotations.SerializedName

/**
 * CampaignsDto
 *
 * @property pageId ID of the page
 * @property campaigns Campaigns for the page
 */
data class CampaignsDto(
    @SerializedName("pageId")
    var pageId: String,
    @SerializedName("campaignsForPageId")
    var campaigns: List<CampaignDto>
)
