/*
 * Holds one technical product read from JSON by Gson. Each property is read from either a numeric
 * key "1" to "8" or its own named key, and is written back out under the numeric key. Every
 * property is nullable, so a key missing from the payload leaves that property null.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * If a payload carries both the numeric and the named key of one property, Gson keeps whichever
 * comes last.
 */
data class MwTechnicalProduct(
    @SerializedName(value = "1", alternate = ["productDescription"])
    val productDescription: String?,
    @SerializedName(value = "2", alternate = ["productDisplayName"])
    val productDisplayName: String?,
    @SerializedName(value = "3", alternate = ["productDomain"])
    val productDomain: String?,
    @SerializedName(value = "4", alternate = ["productFamily"])
    val productFamily: String?,
    @SerializedName(value = "5", alternate = ["productLevel"])
    val productLevel: String?,
    @SerializedName(value = "6", alternate = ["productLine"])
    val productLine: String?,
    @SerializedName(value = "7", alternate = ["productModLevelObjid"])
    val productModLevelObjId: Long?,
    @SerializedName(value = "8", alternate = ["flexAttributes"])
    val flexAttributes: List<MwFlexibleAttribute>?
)
