/*
 * Describes one nationality rule read from JSON through Gson, as nested inside
 * MwCountry.nationalityRules; every property is nullable and defaults to null.
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

/**
 * rank is typed as a String, so sorting by it compares text rather than numbers.
 */
data class MwNationalityRule(
    @SerializedName("rank")
    val rank: String? = null,
    @SerializedName("ruleDescription")
    val ruleDescription: String? = null,
    @SerializedName("ruleId")
    val ruleId: String? = null,
    @SerializedName("ruleLabel")
    val ruleLabel: String? = null,
    @SerializedName("ruleName")
    val ruleName: String? = null,
    @SerializedName("ruleType")
    val ruleType: String? = null,
    @SerializedName("validationExpression")
    val validationExpression: String? = null,
    @SerializedName("idIsTin")
    val idIsTin: Boolean? = null,
)
