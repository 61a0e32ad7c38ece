package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * It is just an intermediary class to create JSON structures for a request.
 *
 * PdfMifidData represents the Mifid data that is sent to the service.
 */
data class PdfMifidData(

    @field:SerializedName("averageOrderVolume")
    val averageOrderVolume: String,

    @field:SerializedName("groupNumber")
    val groupNumber: String,

    @field:SerializedName("hasFederalSecurities")
    val hasFederalSecurities: Boolean,

    @field:SerializedName("numbersOfOrdersPerYear")
    val numbersOfOrdersPerYear: String
)
