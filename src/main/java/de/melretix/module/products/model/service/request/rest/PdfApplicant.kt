/*
 * Gson-mapped applicant record that nests separate objects for assets, contact data, residence,
 * occupation and personal data, plus optional extra fields.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * Only previousResidenceInformation, mifidData, hasOptionalGirocard and settlementDay are declared
 * nullable, yet Gson can still leave the others null when the JSON omits them.
 */
data class PdfApplicant(
    @SerializedName("assetsInformation") val assetsInformation: PdfAssetsInformation,
    @SerializedName("contactData") val contactData: PdfContactData,
    @SerializedName("currentResidenceInformation") val currentResidenceInformation: PdfCurrentResidenceInformation,
    @SerializedName("previousResidenceInformation") val previousResidenceInformation: PdfPreviousResidenceInformation?,
    @SerializedName("mifidData") val mifidData: List<PdfMifidData>?,
    @SerializedName("occupationInformation") val occupationInformation: PdfOccupationInformation,
    @SerializedName("personalData") val personalData: PdfPersonalData,
    @SerializedName("hasOptionalGirocard") val hasOptionalGirocard: Boolean?,
    @SerializedName("settlementDay") val settlementDay: String?
)
