package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * Represents KYC Info from MW
 */
data class MwKycInfo(
    @SerializedName(value = "1", alternate = ["assetComposition"]) var assetComposition: List<MwAssetComposition>? = null,
    @SerializedName(value = "2", alternate = ["assetOrigin"]) var assetOrigin: List<MwAssetOrigin>? = null,
    @SerializedName(value = "3", alternate = ["incomeOrigin"]) var incomeOrigin: List<MwIncomeOrigin>? = null,
    @SerializedName(value = "4", alternate = ["totalAssetsID"]) var totalAssetsID: String? = null,
    @SerializedName(value = "5", alternate = ["plannedAssetsID"]) var plannedAssetsID: String? = null,
    @SerializedName(value = "6", alternate = ["beneficialOwner"])
    var beneficialOwner: Boolean? = false,
    @SerializedName(
        value = "7", alternate = ["insiderInfoAccess"]
    )
    var insiderInfoAccess: MwInsiderInfoAccessEnum? = null
) : CBBaseResponse()
