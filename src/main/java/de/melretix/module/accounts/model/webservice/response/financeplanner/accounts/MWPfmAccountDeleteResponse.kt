/*
 * Holds the id the backend returns after a pfm account is deleted; updateCache rewrites that id's
 * cache entry with a false flag.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.accounts

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.helper.PfmIbanMenigaCache

class MWPfmAccountDeleteResponse : CBBaseResponse() {

    @SerializedName("1")
    var pfmAccountId: Long = 0

    fun updateCache() {
        PfmIbanMenigaCache.getInstance().apply {
            // The IBAN passed in is whatever getIban returns for the same id string.
            storeInCache(getIban(pfmAccountId.toString()), pfmAccountId.toString(), false)
        }
    }
}
