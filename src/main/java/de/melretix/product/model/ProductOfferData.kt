package de.melretix.product.model

/**
 * Data of a product offer
 * @property quoteId Product's quote id
 * @property offer Product's offer
 * @property offerAccounts Product's offer accounts
 * */
data class ProductOfferData(
    val quoteId: String,
    val offer: String,
    val offerAccounts: String?
)
