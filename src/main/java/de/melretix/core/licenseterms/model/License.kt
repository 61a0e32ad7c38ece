/*
 * Holds one license of a library: its name and text URL, read from the JSON keys "license" and
 * "license_url" and compared by value.
 */
package de.melretix.core.licenseterms.model

import com.google.gson.annotations.SerializedName

class License(
    @SerializedName("license")
    val name: String? = null,

    @SerializedName("license_url")
    val url: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is License) {
            if (name != other.name) return false
            if (url != other.url) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // A null name or url contributes 0 through Kotlin's nullable hashCode.
        var result = name.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "License(name=$name, url=$url)"
    }
}
