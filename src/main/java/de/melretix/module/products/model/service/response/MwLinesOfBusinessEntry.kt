/*
 * Gson fills a Long id and a String from the JSON keys "1" and "2".
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * No alternate names are given, so only those numeric keys bind, and missing keys leave fields
 * null.
 */
data class MwLinesOfBusinessEntry(
    @SerializedName("1")
    var lineOfBusinessId: Long? = null,
    @SerializedName("2")
    var lineOfBusiness: String? = null,
)
