/*
 * Records which kinds of annual receipts apply, as yes/no flags, plus one text field for the
 * planned amount, all mapped to JSON by Gson. Each key is pinned by @SerializedName to the
 * property's own name, so renaming a property or shrinking names at build time leaves the JSON
 * unchanged.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * The ten has… flags are non-null Kotlin Booleans, so each must be true or false and none can be
 * left unset. plannedAnnualReceipts is a String, so its value passes through without any parsing
 * or numeric checks here.
 */
data class PdfPlannedAnnualReceiptsInformation(
    @SerializedName("hasAgricultureForestryReceipts")
    val hasAgricultureForestryReceipts: Boolean,
    @SerializedName("hasBusinessReceipts")
    val hasBusinessReceipts: Boolean,
    @SerializedName("hasCapitalReceipts")
    val hasCapitalReceipts: Boolean,
    @SerializedName("hasDonationReceipts")
    val hasDonationReceipts: Boolean,
    @SerializedName("hasEmploymentReceipts")
    val hasEmploymentReceipts: Boolean,
    @SerializedName("hasHeritageReceipts")
    val hasHeritageReceipts: Boolean,
    @SerializedName("hasPensionReceipts")
    val hasPensionReceipts: Boolean,
    @SerializedName("hasPropertyReceipts")
    val hasPropertyReceipts: Boolean,
    @SerializedName("hasSelfEmploymentReceipts")
    val hasSelfEmploymentReceipts: Boolean,
    @SerializedName("hasSocialBenefitsReceipts")
    val hasSocialBenefitsReceipts: Boolean,
    @SerializedName("plannedAnnualReceipts")
    val plannedAnnualReceipts: String
)
