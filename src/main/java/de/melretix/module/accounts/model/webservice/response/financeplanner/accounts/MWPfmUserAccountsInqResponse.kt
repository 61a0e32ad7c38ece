package de.melretix.module.accounts.model.webservice.response.financeplanner.accounts

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * 1: Whether the Finance Planner is active for this customer
 *
 * 2: Accounts related to the customer's PFM
 */
data class MWPfmUserAccountsInqResponse(
    @SerializedName("1")
    val isPfmActive: Boolean? = null,

    @SerializedName("2")
    val accounts: List<MWPfmAccount>? = null
) : CBBaseResponse()
