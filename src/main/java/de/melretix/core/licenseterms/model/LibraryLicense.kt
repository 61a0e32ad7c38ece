/*
 * Holds one library's entry from the license report. Gson fills it from the JSON keys named in the
 * annotations, so name is read from "project". Equality and hashing compare all six fields by
 * value.
 */
package de.melretix.core.licenseterms.model

import com.google.gson.annotations.SerializedName

class LibraryLicense(
    @SerializedName("project")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("developers")
    val developers: List<String>? = null,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("year")
    val year: String? = null,

    @SerializedName("licenses")
    val licenses: List<License>? = null
) {

    /**
     * Two entries are equal only when every field matches; null fields are equal only to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is LibraryLicense) {
            if (name != other.name) return false
            if (description != other.description) return false
            if (developers != other.developers) return false
            if (url != other.url) return false
            if (year != other.year) return false
            // List equality compares the licenses element by element, in order, using
            // License.equals.
            if (licenses != other.licenses) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for a null field, so an entry with every field
        // missing still hashes without throwing.
        var result = name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + developers.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + year.hashCode()
        result = 31 * result + licenses.hashCode()
        return result
    }

    override fun toString(): String {
        return "LibraryLicense(name=$name, description=$description, developers=$developers, url=$url, year=$year, licenses=$licenses)"
    }
}
