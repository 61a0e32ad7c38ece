/*
 * Builds the web-service widget request from its business request, setting only the account ids. A
 * null input throws IllegalArgumentException.
 */
package de.melretix.module.accounts.mapper.financeplanner.expenseandincome

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmWidgetRequestBm
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache
import de.melretix.module.accounts.model.webservice.request.financeplanner.expenseandincome.MWPfmWidgetRequest

class PfmWidgetRequestMapper : Transform<PfmWidgetRequestBm, MWPfmWidgetRequest> {
    override fun transform(bm: PfmWidgetRequestBm?): MWPfmWidgetRequest =
        requireNotNull(bm) { "PfmWidgetRequestBm can't be null" }.let {
            MWPfmWidgetRequest().apply {
                // When the business request has no account ids, every id from the
                // PfmIbanMenigaCache singleton is used, as Long values.
                this.accountIds = bm.accountIds ?: PfmIbanMenigaCache.getInstance().getAllMenigaIdsAsLong()
            }
        }

}
