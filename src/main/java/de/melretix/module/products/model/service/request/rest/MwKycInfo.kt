/*
 * Gathers lists of asset composition, asset origin and income origin entries with total and
 * planned asset ids and two status values, all optional for Gson.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * The keys ending in "ID" differ in case from the property names, so the annotations keep that
 * spelling. beneficialOwner defaults to false but, being Boolean?, can still be null.
 */
data class MwKycInfo(

    @SerializedName("assetComposition")
    val assetComposition: List<MwAssetComposition>? = null,

    @SerializedName("assetOrigin")
    val assetOrigin: List<MwAssetOrigin>? = null,

    @SerializedName("incomeOrigin")
    val incomeOrigin: List<MwIncomeOrigin>? = null,

    @SerializedName("totalAssetsID")
    val totalAssetsId: String? = null,

    @SerializedName("plannedAssetsID")
    val plannedAssetsId: String? = null,

    @SerializedName("beneficialOwner")
    val beneficialOwner: Boolean? = false,

    @SerializedName("insiderInfoAccess")
    val insiderInfoAccess: MwInsiderInfoAccessEnum? = null,

    )
