/*
 * Builds the business model for a created quote from the middleware response. The opportunity and
 * quote identifiers and the video legitimation link are copied directly, and each contact is
 * rebuilt as a business contact with its role and object id.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.CreateQuoteResponseBm
import de.melretix.module.products.model.business.response.CrmCreateQuoteContactBm
import de.melretix.module.products.model.service.response.MwCrmCreateQuoteResponse

/**
 * Transforms the [MwCrmCreateQuoteResponse] model coming from the backend
 * into [CreateQuoteResponseBm] model
 */
class CreateQuoteResponseMapper :
    Transform<MwCrmCreateQuoteResponse?, CreateQuoteResponseBm> {

    /**
     * Transforms [response] that comes from the backend into model
     * that is used in business manager
     */
    override fun transform(response: MwCrmCreateQuoteResponse?): CreateQuoteResponseBm =
        if (response != null) {
            // A missing contacts list becomes an empty list, unlike the other fields, which pass
            // through unchanged, so consumers can iterate contacts without a null check.
            CreateQuoteResponseBm(
                opportunityId = response.opportunityId,
                opportunityObjId = response.opportunityObjId,
                quoteId = response.quoteId,
                quoteObjId = response.quoteObjId,
                contacts = response.contacts?.map { mwContact ->
                    CrmCreateQuoteContactBm(
                        role = mwContact.role,
                        contactObjId = mwContact.contactObjId
                    )
                } ?: listOf(),
                videoLegitimationLink = response.videoLegitimationLink
            )
        } else {
            // Null input is reported as NullPointerException here, not as the
            // IllegalArgumentException that requireNotNull raises in the address, fortune and
            // survey mappers.
            throw NullPointerException("Response cannot be null")
        }
}
