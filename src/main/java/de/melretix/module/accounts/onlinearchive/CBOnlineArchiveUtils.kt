/*
 * Wraps each account overview as a PfmAccountInfo and keeps only those whose account type
 * description appears in the supported online-archive types.
 */
package de.melretix.module.accounts.onlinearchive

import de.melretix.module.accounts.CBAccountsModuleConst
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsOverview

import java.util.ArrayList

object CBOnlineArchiveUtils {
    @JvmStatic
    fun filter(accountOverviewList: List<MWAccountsOverview>?): ArrayList<PfmAccountInfo> {
        val filteredAccounts = ArrayList<PfmAccountInfo>()
        // A null input returns an empty mutable list, not null. Each overview is wrapped before
        // filtering, so the type check reads the PfmAccountInfo description, and the original
        // order is kept.
        if (accountOverviewList != null) {
            val supportedAccountsList = accountOverviewList.map {
                PfmAccountInfo(it)
            }.filter {
                CBAccountsModuleConst.ONLINE_ARCHIVE.SUPPORTED_ACC_TYPES.contains(it.accountTypeDescription)
            }
            filteredAccounts.addAll(supportedAccountsList)
        }
        return filteredAccounts
    }
}
