/*
 * Asks for the alert summary of one security within a business line, naming the security by a code
 * and its code type under Gson keys "1" to "3".
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest

internal data class ESBGetSecurityMDAlertSummaryRequest(
        @SerializedName("1")
        val businessLine: String,
        @SerializedName("2")
        val securityCode: String,
        @SerializedName("3")
        var securityCodeType: String
) : CBBaseRequest() {
    /**
     * The reply is parsed into ESBGetSecurityMDAlertSummaryResponse.
     */
    override fun getResponseClass(): Class<ESBGetSecurityMDAlertSummaryResponse> {
        return ESBGetSecurityMDAlertSummaryResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/cns/GetSecurityAlertSummary"
    }
}
