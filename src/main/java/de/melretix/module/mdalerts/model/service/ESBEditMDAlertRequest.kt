/*
 * Edit-alert request that sends the alert id together with the current quote, target quote and
 * currency code under the numeric Gson keys "1" to "5".
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest

internal data class ESBEditMDAlertRequest(
        @SerializedName("1")
        val businessLine: String,
        @SerializedName("2")
        val alertId: Long,
        @SerializedName("3")
        var currentQuote: Double,
        @SerializedName("4")
        var targetQuote: Double,
        @SerializedName("5")
        var currencyCode: String
) : CBBaseRequest() {

    /**
     * The reply reuses ESBAlertResponse, the same type that fills each entry of a get-alerts list.
     */
    override fun getResponseClass(): Class<ESBAlertResponse> {
        return ESBAlertResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/cns/EditAlert"
    }
}
