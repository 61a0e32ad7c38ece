/*
 * Keeps the signed-in user's roles, accounts and two deposit lookup maps in process-wide mutable
 * state shared by every caller. store replaces roles and accounts and adds deposit entries to the
 * maps, while reset empties everything and clears the offer flag. store does not clear the maps
 * first, so entries from earlier calls stay until reset runs.
 */
package de.melretix.authentication

import de.melretix.module.login.model.service.response.MWAccount
import de.melretix.module.login.model.service.response.MWRole

object AccountsInfoCache {

    private var roles: List<MWRole>? = null
    private var accounts: List<MWAccount>? = null
    /**
     * Keyed by account number; it is filled only by cacheDepositAccounts and gets its entries
     * together with depositCGUM.
     */
    private val depositOwnerNumbers: MutableMap<String, String> = mutableMapOf()
    private val depositCGUM: MutableMap<String, String> = mutableMapOf()
    @JvmStatic
    var neoActivationOffered = false

    /** The campaign eligibility NeoTestingEligibilityAction stores in neoActivationOffered. */
    @JvmStatic
    fun hasNeoActivationOffer(): Boolean = neoActivationOffered

    fun getAccounts(): List<MWAccount>? = this.accounts
    fun getRoles(): List<MWRole>? = this.roles

    @JvmStatic
    fun getOwnerNumbers(): MutableMap<String, String> {
        return depositOwnerNumbers
    }

    @JvmStatic
    fun getCGUMs(): MutableMap<String, String> {
        return depositCGUM
    }

    // Remembers owner number and contract group of every deposit ("DEP") account by account number
    private fun cacheDepositAccounts(listAccounts: List<MWAccount>?) {
        listAccounts?.let {
            it.filter { it.accountTypeDescription == "DEP" }
                    .forEach { acct ->
                        val accountno = acct.accountno
                        val ownerno = acct.backendOwnerNumber
                        val cgum = acct.contractGroup
                        // An account missing any of the three values is skipped in both maps, so
                        // neither map gets a partial entry.
                        if (accountno != null && ownerno != null && cgum != null) {
                            depositOwnerNumbers[accountno] = ownerno
                            depositCGUM[accountno] = cgum
                        }
                    }
        }
    }

    fun reset() {
        roles = null
        accounts = null
        neoActivationOffered = false
        depositOwnerNumbers.clear()
        depositCGUM.clear()
    }

    fun store(roles: List<MWRole>?, accounts: List<MWAccount>?) {
        this.roles = roles
        this.accounts = accounts
        cacheDepositAccounts(accounts)
    }
}
