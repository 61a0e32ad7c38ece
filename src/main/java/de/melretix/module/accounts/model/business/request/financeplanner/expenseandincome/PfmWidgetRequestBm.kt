/*
 * Widget request whose accountIds, when omitted, are read from PfmIbanMenigaCache each time an
 * instance is built.
 */
package de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache

data class PfmWidgetRequestBm(
    override val customerNumber: String?,
    val accountIds: List<Long>? = PfmIbanMenigaCache.getInstance().getAllMenigaIdsAsLong()
) : BaseRequestBm
