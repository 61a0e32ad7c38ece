/*
 * Immutable data class holding six offer values; offerAccounts is the only field that may be null.
 */
package de.melretix.module.products.model.business.request

data class PdfOfferDataBm(
    val isSingleAccount: Boolean,
    val offer: String,
    val offerAccounts: String?,
    val offerId: String,
    val productOpeningType: ProductOpeningType,
    val productType: String,
)
