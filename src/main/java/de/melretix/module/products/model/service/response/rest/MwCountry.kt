/*
 * Describes one country read from JSON through Gson: its codes, nationality name, flags and a
 * nested list of nationality rules. Every property is nullable and defaults to null.
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

/**
 * Only the JSON key "country" differs from its property and lands in name; keys absent from the
 * JSON leave their properties null.
 */
data class MwCountry(
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("country")
    val name: String? = null,
    @SerializedName("countryCodeAlpha3")
    val countryCodeAlpha3: String? = null,
    @SerializedName("nationalityName")
    val nationalityName: String? = null,
    @SerializedName("eeaCountry")
    val eeaCountry: Boolean? = null,
    @SerializedName("mifidPriorityNumber")
    val mifidPriorityNumber: Int? = null,
    @SerializedName("nationalityRules")
    val nationalityRules: List<MwNationalityRule>? = null,
    @SerializedName("neptuneExitCountry")
    val neptuneExitCountry: Boolean? = null,
    @SerializedName("pivExitCountry")
    val pivExitCountry: Boolean? = null,
)
