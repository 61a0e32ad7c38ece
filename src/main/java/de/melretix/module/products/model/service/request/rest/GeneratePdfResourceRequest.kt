/*
 * Request body that nests the PDF data under the JSON key "data".
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class GeneratePdfResourceRequest(
    @SerializedName("data")
    val pdfData: PdfData
)
