/*
 * Bundles the output file name, the template name and the PdfDataBm content, all required.
 */
package de.melretix.module.products.model.business.request

data class GeneratePdfResourceRequestBm(
    val fileName: String,
    val pdfTemplateName: String,
    val pdfData: PdfDataBm
)
