/*
 * Carries the id of the deleted pfm user, which stays 0 when the reply has no key "1".
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.accounts

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class MWPfmUserDeleteResponse : CBBaseResponse() {

    @SerializedName("1")
    var pfmUserId: Long = 0
}
