/*
 * Asks for the client's alert summary within one business line, whose only field goes out under
 * Gson key "1".
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest

internal data class ESBGetClientMDAlertSummaryRequest(
        @SerializedName("1")
        val businessLine: String
) : CBBaseRequest() {
    /**
     * The reply is parsed into alertCount and maxAlert.
     */
    override fun getResponseClass(): Class<ESBGetClientMDAlertSummaryResponse> {
        return ESBGetClientMDAlertSummaryResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/cns/GetClientAlertSummary"
    }

}
