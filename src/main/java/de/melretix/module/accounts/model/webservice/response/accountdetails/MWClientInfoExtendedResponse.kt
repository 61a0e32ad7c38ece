package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.CBAccountsModuleConst

import java.util.ArrayList

class MWClientInfoExtendedResponse : CBBaseResponse() {

    @SerializedName("1")
    @JvmField
    var accounts: ArrayList<MWAccountsExtended>? = null

    internal var fplanAccountInfoDetailResponses: ArrayList<MWAccountsExtended>? = null

    /**
     * Never returns null. A missing list is replaced by an empty one, and that empty list is
     * stored.
     */
    fun getAccounts(): ArrayList<MWAccountsExtended> {
        if (accounts == null) {
            accounts = ArrayList()
        }
        return accounts!!
    }

    fun setAccounts(accounts: ArrayList<MWAccountsExtended>) {
        this.accounts = accounts
    }

    // Lazily collects all accounts that are not depots
    val fPlanAccountDetails: ArrayList<MWAccountsExtended>?
        get() {
            // The list is built once and then cached. Later changes through setAccounts are not
            // reflected in it.
            if (fplanAccountInfoDetailResponses == null) {
                fplanAccountInfoDetailResponses = ArrayList()
                for (account in getAccounts()) {
                    val accountTypeDescription = account.getAccountTypeDescription()
                    // Accounts are excluded only if their description matches DEPOT or DEPOTS,
                    // ignoring case. A null description matches neither, so that account is kept.
                    if (!CBAccountsModuleConst.MODULE_DEPOT.DEPOT.equals(accountTypeDescription, ignoreCase = true) &&
                            !CBAccountsModuleConst.MODULE_DEPOT.DEPOTS.equals(accountTypeDescription, ignoreCase = true)
                    ) {
                        fplanAccountInfoDetailResponses!!.add(account)
                    }
                }
            }
            return fplanAccountInfoDetailResponses
        }

    /**
     * Checks whether pfm is enabled in the config and in the response
     * @return true if pfm is enabled
     */
    fun isFPlanAccountsActivated(): Boolean {
        // check if pfm is enabled in config
        if (!CBConfigHelper.getInstance().isPfmEnabled())
            return false

        // then check if pfm is enabled for any of the account infos in the response
        getAccounts().forEach { accountInfo ->
            if (accountInfo.isfPlanEnabled()) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        return "MWClientInfoExtendedResponse{" +
                "accounts=" + accounts +
                '}'
    }
}
