/*
 * Holds a created quote's opportunity and quote ids, its contacts and an optional video
 * legitimation link.
 */
package de.melretix.module.products.model.business.response

data class CreateQuoteResponseBm(
    val opportunityId: String,
    val opportunityObjId: String,
    val quoteId: String,
    val quoteObjId: String,
    val contacts: List<CrmCreateQuoteContactBm>,
    val videoLegitimationLink: String?
)
