/*
 * The root of the deserialized license report. It holds the list of libraries and the list of
 * URL-to-type mappings that the mapper joins by URL, and equality compares both lists.
 */
package de.melretix.core.licenseterms.model

import com.google.gson.annotations.SerializedName

class OssLicensesReport(
    @SerializedName("libraries")
    val libraries: List<LibraryLicense>,
    @SerializedName("licenses")
    val licenses: List<LicenseMapping>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is OssLicensesReport) {
            if (libraries != other.libraries) return false
            if (licenses != other.licenses) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines both lists' element-wise hashes with the factor 31, consistent with equals
        // comparing the lists element by element.
        var result = libraries.hashCode()
        result = 31 * result + licenses.hashCode()
        return result
    }

    override fun toString(): String {
        return "OssLicensesReport(libraries=$libraries, licenses=$licenses)"
    }
}
