/*
 * Top-level PDF request body holding the applicants and offer data; extendedPdf stays false unless
 * a caller sets it.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class PdfData(
    @SerializedName("applicants") val applicants: List<PdfApplicant>,
    @SerializedName("extendedPdf") val extendedPdf: Boolean = false,
    @SerializedName("offerData") val offerData: PdfOfferData
)
