/*
 * Holds three flags Gson reads for a consent: whether it is open and whether it has cascade or
 * category dependencies.
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

data class GtcConsentStatus(
    @SerializedName("consentIsOpen")
    val consentIsOpen: Boolean,

    @SerializedName("hasCascadeDependency")
    val hasCascadeDependency: Boolean,

    @SerializedName("hasCategoryDependency")
    val hasCategoryDependency: Boolean,
)
