/*
 * Holds an optional technical product that Gson reads from JSON. Each property is accepted under
 * either its numeric key or its spelled-out name.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the numeric keys and uses the alternate names only when reading. Every property is
 * nullable, so a missing key leaves it null. The alternate name for productModLevelObjId ends in a
 * lowercase "id".
 */
data class MwOptionalTechnicalProduct(
    @SerializedName("1", alternate = ["productDescription"])
    val productDescription: String?,
    @SerializedName("2", alternate = ["productDisplayName"])
    val productDisplayName: String?,
    @SerializedName("3", alternate = ["productDomain"])
    val productDomain: String?,
    @SerializedName("4", alternate = ["productFamily"])
    val productFamily: String?,
    @SerializedName("5", alternate = ["productLevel"])
    val productLevel: String?,
    @SerializedName("6", alternate = ["productLine"])
    val productLine: String?,
    @SerializedName("7", alternate = ["productModLevelObjid"])
    val productModLevelObjId: Long?,
    @SerializedName("8", alternate = ["flexAttributes"])
    val flexAttributes: List<MwFlexibleAttribute>?
)
