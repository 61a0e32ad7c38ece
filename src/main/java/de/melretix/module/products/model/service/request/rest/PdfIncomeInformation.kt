package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * It is just an intermediary class to create JSON structures for a request.
 *
 * PdfIncomeInformation represents the information about income that is sent to the service.
 */
data class PdfIncomeInformation(

    @field:SerializedName("annualIncome")
    val annualIncome: String,

    @field:SerializedName("hasAgricultureForestryIncome")
    val hasAgricultureForestryIncome: Boolean,

    @field:SerializedName("hasBusinessIncome")
    val hasBusinessIncome: Boolean,

    @field:SerializedName("hasCapitalIncome")
    val hasCapitalIncome: Boolean,

    @field:SerializedName("hasEmploymentIncome")
    val hasEmploymentIncome: Boolean,

    @field:SerializedName("hasOtherIncome")
    val hasOtherIncome: Boolean,

    @field:SerializedName("hasRentalLeasingIncome")
    val hasRentalLeasingIncome: Boolean,

    @field:SerializedName("hasSelfEmploymentIncome")
    val hasSelfEmploymentIncome: Boolean
)
