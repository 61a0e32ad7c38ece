/*
 * Carries an asset origin ID that Gson reads from "1" or "assetOriginID".
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class MwAssetOrigin(
    @SerializedName(value = "1", alternate = ["assetOriginID"])
    var assetOriginID: String? = null,
)
