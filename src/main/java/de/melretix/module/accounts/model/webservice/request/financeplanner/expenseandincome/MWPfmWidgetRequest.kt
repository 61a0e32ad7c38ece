/*
 * Describes one server call: Gson writes the account id list under the key "1", getTopicName gives
 * the fixed topic it is sent on, and getResponseClass names MWPfmWidgetResponse as the reply type.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.expenseandincome

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmWidgetResponse

class MWPfmWidgetRequest : CBBaseRequest() {

    @SerializedName("1")
    var accountIds: List<Long>? = null

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmWidget"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmWidgetResponse::class.java

}
