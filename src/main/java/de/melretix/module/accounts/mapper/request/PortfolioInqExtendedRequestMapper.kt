/*
 * Converts a business portfolio request into the webservice request, encoding the sort field as an
 * Int and parsing the sort order text; a null input is not rejected but gives null fields and the
 * default sort.
 */
package de.melretix.module.accounts.mapper.request

import de.melretix.core.network.model.service.SortField
import de.melretix.core.network.model.service.SortOrder
import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.PortfolioInqExtendedRequestBm
import de.melretix.module.accounts.model.webservice.request.accountdetails.MWPortfolioInqExtendedRequest

import java.util.Locale

/**
 * Mapper which maps from [PortfolioInqExtendedRequestBm] to [MWPortfolioInqExtendedRequest]
 *
 * @see MWPortfolioInqExtendedRequest
 */
object PortfolioInqExtendedRequestMapper :
    Transform<PortfolioInqExtendedRequestBm, MWPortfolioInqExtendedRequest> {

    /**
     * Falls back to SECURITY_NAME when no sort field resolves; for PERFORMANCE,
     * selectedPerformance 1 gives 4 and any other value, null included, gives 3.
     */
    private fun PortfolioInqExtendedRequestBm?.sortField(): Int? {
        val type = this?.sortField?.let { SortField.from(it) } ?: SortField.SECURITY_NAME
        return if (type == SortField.PERFORMANCE) {
            val selectedPerformance = this?.selectedPerformance ?: 0
            if (selectedPerformance == 1) 4 else 3
        } else {
            type.value
        }
    }

    override fun transform(bm: PortfolioInqExtendedRequestBm?): MWPortfolioInqExtendedRequest {
        // The upper-cased text is matched to a constant name; null, empty or unknown text makes
        // valueOf throw, and the catch falls back to ASC.
        return MWPortfolioInqExtendedRequest(
            bm?.depotNo,
            bm?.withPerfAttr,
            bm.sortField(),
            try { SortOrder.valueOf(bm?.sortOrder?.toUpperCase(Locale.GERMAN) ?: "") } catch (e: Exception) { SortOrder.ASC }
        )
    }
}
