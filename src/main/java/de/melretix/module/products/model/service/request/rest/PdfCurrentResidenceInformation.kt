/*
 * Carries the current residence address and tax identification number for a PDF request,
 * serialized by Gson under the keys named in each SerializedName.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class PdfCurrentResidenceInformation(
    @SerializedName("currentResidenceCity") val currentResidenceCity: String,
    @SerializedName("currentResidenceCountry") val currentResidenceCountry: String,
    @SerializedName("currentResidencePostalCode") val currentResidencePostalCode: String,
    @SerializedName("currentResidenceStreet") val currentResidenceStreet: String,
    @SerializedName("taxIdentificationNumber") val taxIdentificationNumber: String
)
