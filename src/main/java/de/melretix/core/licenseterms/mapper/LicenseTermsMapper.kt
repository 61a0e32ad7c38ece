/*
 * Converts a parsed license report into display entries, one per library. Each library's license
 * type is looked up by the URL of its first listed license. Missing strings become empty, and a
 * missing year becomes "20xx".
 */
package de.melretix.core.licenseterms.mapper

import de.melretix.core.licenseterms.model.LibraryLicense
import de.melretix.core.licenseterms.model.LicenseBm
import de.melretix.core.licenseterms.model.LicenseType
import de.melretix.core.licenseterms.model.OssLicensesReport
import de.melretix.core.utilities.Transform

class LicenseTermsMapper : Transform<OssLicensesReport, List<LicenseBm>> {

    override fun transform(target: OssLicensesReport?): List<LicenseBm> {
        if (target == null) {
            return emptyList()
        }
        // Builds a URL-to-type lookup; if two mappings share a URL, toMap keeps the last one. A
        // null URL is a valid key, so a library with no licenses takes the type of any mapping
        // whose url is null.
        val licenseMapping = target.licenses.map { it.url to it.type }.toMap()

        return target.libraries.map { libraryLicense: LibraryLicense ->
            val developers = if (libraryLicense.developers.isNullOrEmpty()) {
                ""
            } else {
                // Joins the names with a comma and space, so ["A","B","C"] gives "A, B, C", and a
                // single name is returned unchanged.
                libraryLicense.developers.reduce { acc, s -> "$acc, $s" }
            }
            val licenses = libraryLicense.licenses
            // Only the first license counts; it supplies the type lookup key, licenseName and
            // licenseUrl, and any further licenses are ignored.
            val licenseUrl = licenses?.firstOrNull()?.url
            LicenseBm(
                type = licenseMapping[licenseUrl] ?: LicenseType.UNKNOWN,
                name = libraryLicense.name ?: "",
                licenseName = licenses?.firstOrNull()?.name ?: "",
                websiteUrl = libraryLicense.url ?: "",
                licenseUrl = licenses?.firstOrNull()?.url ?: "",
                year = libraryLicense.year ?: "20xx",
                developers = developers
            )
        }
    }
}
