/*
 * Maps a commercial product response for Gson, accepting each field under a numeric key or its
 * descriptive alternate name. Every field is nullable, so absent keys leave null; nested flexible
 * attributes, literature, technical and optional technical products map to their own response
 * types.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Serialization writes only the numeric keys "1" to "15"; when a payload holds both a numeric key
 * and its alternate, the one read last wins. Alternates such as "literatureProducts" and
 * "productModLevelObjid" differ from their property names.
 */
data class MwCommercialProduct(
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
    val flexAttributes: List<MwFlexibleAttribute>?,
    @SerializedName(value = "9", alternate = ["leadSourceId"])
    val leadSourceId: String?,
    @SerializedName(value = "10", alternate = ["leadSourceDescription"])
    val leadSourceDescription: String?,
    @SerializedName(value = "11", alternate = ["leadSourceDisplayName"])
    val leadSourceDisplayName: String?,
    @SerializedName(value = "12", alternate = ["leadSourceFlexibleAttributes"])
    val leadSourceFlexibleAttributes: List<MwFlexibleAttribute>?,
    @SerializedName(value = "13", alternate = ["literatureProducts"])
    val literatureProduct: List<MwLiteratureProduct>?,
    @SerializedName(value = "14", alternate = ["technicalProduct"])
    val technicalProduct: List<MwTechnicalProduct>?,
    @SerializedName(value = "15", alternate = ["optionalTechnicalProduct"])
    val optionalTechnicalProduct: List<MwOptionalTechnicalProduct>?
)
