/*
 * A display-ready license entry produced by the mapper, with its string fields defaulting to
 * empty. The mutable expanded flag is part of equality and hashing, so toggling it changes both.
 */
package de.melretix.core.licenseterms.model

class LicenseBm(
    val type: LicenseType,
    val name: String = "",
    val licenseName: String = "",
    val websiteUrl: String = "",
    val licenseUrl: String = "",
    val year: String = "",
    val developers: String = "",
    var expanded:Boolean = false
) {

    /**
     * Compares type, all six strings and the expanded flag. Two entries with identical data but
     * different expanded states are therefore unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is LicenseBm) {
            if (type != other.type) return false
            if (name != other.name) return false
            if (licenseName != other.licenseName) return false
            if (websiteUrl != other.websiteUrl) return false
            if (licenseUrl != other.licenseUrl) return false
            if (year != other.year) return false
            if (developers != other.developers) return false
            if (expanded != other.expanded) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Mixes each field with the factor 31, in the same order as equals, so equal entries
        // always hash the same.
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + licenseName.hashCode()
        result = 31 * result + websiteUrl.hashCode()
        result = 31 * result + licenseUrl.hashCode()
        result = 31 * result + year.hashCode()
        result = 31 * result + developers.hashCode()
        // The flag adds 1 when expanded and 0 otherwise, so the hash changes whenever expanded is
        // toggled.
        result = 31 * result + if (expanded) 1 else 0
        return result
    }

    override fun toString(): String {
        return "LicenseBm(type=$type, name=$name, licenseName=$licenseName, websiteUrl=$websiteUrl, licenseUrl=$licenseUrl, year=$year, developers=$developers, expanded=$expanded)"
    }


}
