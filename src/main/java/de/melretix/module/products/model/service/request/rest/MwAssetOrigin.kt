package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

//Herkunft der investierten Mittel
data class MwAssetOrigin(
    @SerializedName("assetOriginID")
    val assetOriginId: String? = null
)
