/*
 * Response pairing account overviews (key "1") with roles (key "2"); each list is null until set.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class MWClientInfoOverviewResponse : CBBaseResponse() {
    @SerializedName("1")
    var accountOverviews : List<MWAccountsOverview>? = null
    @SerializedName("2")
    var roles : List<MWRole>? = null
}
