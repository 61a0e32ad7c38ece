package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * It is just an intermediary class to create JSON structures for a request.
 *
 * PdfOccupationInformation represents the occupation information that is sent to the service.
 */
data class PdfOccupationInformation(

    @field:SerializedName("branch")
    val branch: String,

    @field:SerializedName("occupation")
    val occupation: String
)
