/*
 * Holds one profession and its nested lines of business, keyed only by numeric JSON names.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Because every property has a null default, Kotlin generates a no-argument constructor that Gson
 * can use.
 */
data class MwProfessionListEntry(
    @SerializedName(value = "1")
    var professionId: Long? = null,
    @SerializedName(value = "2")
    var profession: String? = null,
    @SerializedName(value = "3")
    var linesOfBusiness: List<MwLinesOfBusinessEntry>? = null
)
