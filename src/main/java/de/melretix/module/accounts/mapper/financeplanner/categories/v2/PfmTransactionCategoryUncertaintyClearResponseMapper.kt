/*
 * Turns the web-service reply for clearing category uncertainty into its business object. The
 * reply is only checked for null, which makes requireNotNull throw IllegalArgumentException;
 * otherwise a new empty business object is returned.
 */
package de.melretix.module.accounts.mapper.financeplanner.categories.v2

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmTransactionCategoryUncertaintyClearResponseBm
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearResponse

class PfmTransactionCategoryUncertaintyClearResponseMapper :
    Transform<MWPfmTransactionCategoryUncertaintyClearResponse, PfmTransactionCategoryUncertaintyClearResponseBm> {
    override fun transform(response: MWPfmTransactionCategoryUncertaintyClearResponse?): PfmTransactionCategoryUncertaintyClearResponseBm =
        requireNotNull(response) {
            "MWPfmTransactionCategoryUncertaintyClearResponse can't be null"
        }.let {
            // No field of the reply is read, and every call yields a fresh instance.
            PfmTransactionCategoryUncertaintyClearResponseBm()
        }
}
