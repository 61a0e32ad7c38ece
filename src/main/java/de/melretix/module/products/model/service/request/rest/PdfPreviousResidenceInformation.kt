/*
 * Carries the street, postal code, city and country of a previous residence as Gson-serialized
 * strings.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class PdfPreviousResidenceInformation(
    @SerializedName("previousResidenceStreet")
    val previousResidenceStreet: String,
    @SerializedName("previousResidencePostalCode")
    val previousResidencePostalCode: String,
    @SerializedName("previousResidenceCity")
    val previousResidenceCity: String,
    @SerializedName("previousResidenceCountry")
    val previousResidenceCountry: String
)
