/*
 * Bundles applicants with offer data; extendedPdf defaults to false when omitted.
 */
package de.melretix.module.products.model.business.request

data class PdfDataBm(val applicants: List<PdfApplicantBm>, val extendedPdf: Boolean = false, val offerData: PdfOfferDataBm)
