/*
 * Adds to the generic Transform contract a variant that maps a response and then sets the mkz
 * field of the result to a given lead source id.
 */
package de.melretix.product.model

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.CrmContact
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm

interface CrmUserInfoTransform : Transform<CrmUserInfoResponseBm, CrmContact> {

    fun transformWithLeadSource(
        model: CrmUserInfoResponseBm,
        leadSourceId: String
    ): CrmContact {
        val contact = transform(model)
        requireNotNull(contact) {"CrmContact cannot be null"}
        // Checked after transform has run, so a blank or whitespace-only id still throws
        // IllegalArgumentException, but only once mapping is done.
        require(leadSourceId.isNotBlank()) { "leadSourceId cannot be empty" }
        return contact.copy(mkz = leadSourceId)
    }
}
