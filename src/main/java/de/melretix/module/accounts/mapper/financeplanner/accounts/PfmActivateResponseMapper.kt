/*
 * Converts the activation response from the web service into a PfmActivateResponseBm. The scalar
 * fields are copied and each MWPfmAccountId entry becomes a PfmAccountIdBm. The same entry list is
 * then scanned twice more, once to count entries whose isSuccess is true and once to count those
 * where it is false.
 */
package de.melretix.module.accounts.mapper.financeplanner.accounts

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.PfmAccountIdBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmActivateResponseBm
import de.melretix.module.accounts.model.helper.MWPfmAccountId
import de.melretix.module.accounts.model.webservice.response.financeplanner.accounts.MWPfmActivateResponse

class PfmActivateResponseMapper : Transform<MWPfmActivateResponse, PfmActivateResponseBm> {

    private fun getFailedCount(list: List<MWPfmAccountId>?): Int {
        if (list == null) return 0
        var failedCount = 0
        list.forEach {
            // isSuccess!! throws NullPointerException on an entry whose isSuccess is null, so one
            // such entry fails the whole transform.
            if (!it.isSuccess!!) {
                failedCount++
            }
        }
        return failedCount
    }

    private fun getSuccessCount(list: List<MWPfmAccountId>?): Int {
        if (list == null) return 0
        var successCount = 0
        list.forEach {
            if (it.isSuccess!!) {
                successCount++
            }
        }
        return successCount
    }

    private fun transformPfmAccountIdBm(it: MWPfmAccountId): PfmAccountIdBm {
        return PfmAccountIdBm(
            pfmAccountId = it.pfmAccountId,
            isSuccess = it.isSuccess,
            iban = it.iban
        )
    }

    override fun transform(response: MWPfmActivateResponse?): PfmActivateResponseBm {
        requireNotNull(response) { "MWPfmActivateResponse can't be null" }
        // For entries true, false, true the result has successCount 2 and failedCount 1. With a
        // null accountIds list, accountIds stays null and both counts are 0.
        return PfmActivateResponseBm(
            pfmUserId = response.pfmUserId,
            accountIds = response.accountIds?.map { transformPfmAccountIdBm(it) },
            batchId = response.batchId,
            numberOfTransactions = response.numberOfTransactions,
            successCount = getSuccessCount(response.accountIds),
            failedCount = getFailedCount(response.accountIds)
        )
    }
}
