/*
 * Reads the activation reply: the pfm user id, one result per account, a batch id and a
 * transaction count. successCount and failedCount tally accountIds by their isSuccess flag.
 * updateCache writes each account's IBAN, id and result flag into the shared cache singleton.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.accounts

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.helper.MWPfmAccountId
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache

class MWPfmActivateResponse : CBBaseResponse() {

    @SerializedName("1")
    var pfmUserId: Long? = null

    @SerializedName("2")
    var accountIds: List<MWPfmAccountId>? = null

    @SerializedName("3")
    var batchId: Int? = null

    @SerializedName("4")
    var numberOfTransactions: Int? = null

    val successCount: Int
        get() {
            // A null list gives 0, and a null isSuccess on any entry throws NullPointerException;
            // for example, three entries with two successes give 2.
            return accountIds?.filter { it.isSuccess!! }?.count() ?: 0
        }

    val failedCount: Int
        get() {
            return accountIds?.filter { !it.isSuccess!! }?.count() ?: 0
        }

    /**
     * Stores every returned account in the cache with its activation result.
     */
    fun updateCache() {
        accountIds?.let {
            for (account in it) {
                // A null isSuccess or pfmAccountId throws here and ends the loop partway, after
                // earlier entries have already been stored.
                if (!account.isSuccess!!) {
                    PfmIbanMenigaCache.getInstance()
                        .storeInCache(account.iban, account.pfmAccountId!!.toString(), false)
                } else {
                    PfmIbanMenigaCache.getInstance()
                        .storeInCache(account.iban, account.pfmAccountId!!.toString(), true)
                }
            }
        }
    }
}
