/*
 * Read-only view of a single transfer limit, kept as a string, and a flag for reference accounts.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

class MWExternalAccountInfo {

    @SerializedName("2")
    private var hasRefAccounts: Boolean = false

    @SerializedName("1")
    var singleTransferLimit: String? = null
        private set

    /**
     * Exposes the private flag, which stays false unless key "2" sets it.
     */
    fun hasRefAccounts(): Boolean {
        return hasRefAccounts
    }
}
