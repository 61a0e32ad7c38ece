/*
 * Builds the web-service request for clearing a transaction's category uncertainty from its
 * business counterpart. Only the transaction id is carried across, onto a freshly created request
 * object. A null input makes requireNotNull throw IllegalArgumentException with the given message.
 */
package de.melretix.module.accounts.mapper.financeplanner.categories.v2

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.categories.v2.PfmTransactionCategoryUncertaintyClearRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2.MWPfmTransactionCategoryUncertaintyClearRequest

class PfmTransactionCategoryUncertaintyClearRequestMapper :
    Transform<PfmTransactionCategoryUncertaintyClearRequestBm, MWPfmTransactionCategoryUncertaintyClearRequest> {
    override fun transform(bm: PfmTransactionCategoryUncertaintyClearRequestBm?): MWPfmTransactionCategoryUncertaintyClearRequest =
        requireNotNull(bm) {
            "PfmTransactionCategoryUncertaintyClearRequestBm can't be null"
        }.let { pfmTransactionCategoryUncertaintyClearRequestBm ->
            MWPfmTransactionCategoryUncertaintyClearRequest().apply {
                // The id is copied without any check or conversion.
                this.transactionId = pfmTransactionCategoryUncertaintyClearRequestBm.transactionId
            }
        }
}
