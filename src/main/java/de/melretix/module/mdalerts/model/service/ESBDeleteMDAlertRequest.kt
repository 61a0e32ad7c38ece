/*
 * Carries the business line and alert id of an alert to delete, which Gson writes under the keys
 * "1" and "2".
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest

internal data class ESBDeleteMDAlertRequest(
        @SerializedName("1")
        val businessLine: String,
        @SerializedName("2")
        val alertId: Long
) : CBBaseRequest() {

    /**
     * The reply is parsed as ESBDeleteMDAlertResponse, whose flag reports whether the alert was
     * deleted.
     */
    override fun getResponseClass(): Class<ESBDeleteMDAlertResponse> {
        return ESBDeleteMDAlertResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/cns/DeleteAlert"
    }
}
