/*
 * Gson matches the annotated JSON strings; the mapper uses UNKNOWN when no URL matches.
 */
package de.melretix.core.licenseterms.model

import com.google.gson.annotations.SerializedName

enum class  LicenseType{
    @SerializedName("apache_2")
    APACHE,
    @SerializedName("mit")
    MIT,
    @SerializedName("asdkl")
    ASDKL,
    UNKNOWN
}
