/*
 * Carries ten boolean flags and a planned investment amount as one Gson-serialized request
 * payload. Each @SerializedName pins the JSON key to the current property name, so renaming a
 * Kotlin property leaves the wire format unchanged.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * The amount is kept as a String, so it is written as a JSON string and nothing here parses or
 * checks it as a number.
 */
data class PdfPlannedInvestmentAmountInformation(
    @SerializedName("hasAgricultureForestryInvestment")
    val hasAgricultureForestryInvestment: Boolean,
    @SerializedName("hasBusinessInvestment")
    val hasBusinessInvestment: Boolean,
    @SerializedName("hasCapitalInvestment")
    val hasCapitalInvestment: Boolean,
    @SerializedName("hasDonationInvestment")
    val hasDonationInvestment: Boolean,
    @SerializedName("hasEmploymentInvestment")
    val hasEmploymentInvestment: Boolean,
    @SerializedName("hasHeritageInvestment")
    val hasHeritageInvestment: Boolean,
    @SerializedName("hasPensionInvestment")
    val hasPensionInvestment: Boolean,
    @SerializedName("hasPropertyInvestment")
    val hasPropertyInvestment: Boolean,
    @SerializedName("hasSelfEmploymentInvestment")
    val hasSelfEmploymentInvestment: Boolean,
    @SerializedName("hasSocialBenefitsInvestment")
    val hasSocialBenefitsInvestment: Boolean,
    @SerializedName("plannedInvestmentAmount")
    val plannedInvestmentAmount: String
)
