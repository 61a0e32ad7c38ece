/*
 * Links an asset composition id to its percentage, which stays a string, so callers must parse it
 * before doing arithmetic.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class MwAssetComposition(
    @SerializedName(value = "1", alternate = ["assetCompositionID"])
    var assetCompositionID: String? = null,
    @SerializedName(value = "2", alternate = ["percentage"])
    var percentage: String? = null
)
