/*
 * Pairs a license text URL with its LicenseType, read from the JSON keys "value" and "url". The
 * mapper builds its URL-to-type lookup from these pairs.
 */
package de.melretix.core.licenseterms.model

import com.google.gson.annotations.SerializedName

class LicenseMapping(
    /**
     * The LicenseType for string for url
     */
    @SerializedName("value")
    val type: LicenseType? = null,

    /**
     * the url of the licence text.
     */
    @SerializedName("url")
    val url: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is LicenseMapping) {
            if (type != other.type) return false
            if (url != other.url) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // A null type or url contributes 0 through Kotlin's nullable hashCode, so this does not
        // throw.
        var result = type.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "LicenseMapping(type=$type, url=$url)"
    }
}
