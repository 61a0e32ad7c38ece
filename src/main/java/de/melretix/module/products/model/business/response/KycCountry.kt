/*
 * Holds one country entry of a country list as a data class, so equality, hashing and copy() cover
 * all eleven properties.
 */
package de.melretix.module.products.model.business.response

/**
 * Only the first four properties are mutable; the two Boolean flags default to false rather than
 * null.
 */
data class KycCountry(
        var countryCode: String? = null,
        var name: String? = null,
        var tinRetrievalNeeded: Boolean = false,
        var tinIsMandatory: Boolean = false,
        val countryCodeAlpha3: String? = null,
        val nationalityName: String? = null,
        val eeaCountry: Boolean? = null,
        val mifidPriorityNumber: Int? = null,
        val nationalityRules: List<NationalityRule>? = null,
        val neptuneExitCountry: Boolean? = null,
        val pivExitCountry: Boolean? = null
)
