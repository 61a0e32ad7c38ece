/*
 * Pairs an asset composition ID with a percentage held as text; both default to null.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwAssetComposition(
    @SerializedName("assetCompositionID")
    val assetCompositionId: String? = null,
    @SerializedName("percentage")
    val percentage: String? = null
)
