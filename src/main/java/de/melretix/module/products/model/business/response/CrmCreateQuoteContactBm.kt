/*
 * Pairs a contact's object id with its role in a created quote.
 */
package de.melretix.module.products.model.business.response

data class CrmCreateQuoteContactBm(
    val role: String,
    val contactObjId: String
)
