/*
 * Holds one search proposal as read with Gson, whose JSON keys are the numbers 1 to 7 rather than
 * field names; InstantSearchResultMapper reads every field except the official name.
 */
package de.melretix.module.search.v2.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.module.marketdata.v2.service.models.MWSecurityType

data class SearchProposalItem(
    @SerializedName("1")
    val isin: String?,
    @SerializedName("2")
    val wkn: String?,
    @SerializedName("3")
    val idNotation: String?,
    @SerializedName("4")
    val name: String?,
    @SerializedName("5")
    val shortName: String?,
    @SerializedName("6")
    val nameOfficial: String?,
    @SerializedName("7")
    val securityType: MWSecurityType
)
