package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest

/**
 * Requests the alerts of one list type within a business line, with optional paging. Page size and
 * page number default to null, and Gson by default leaves null fields out of the JSON unless it is
 * set to serialize nulls.
 */
internal data class ESBGetMDAlertsRequest(
        @SerializedName("1")
        val businessLine: String,
        @SerializedName("2")
        val alertListType: String,
        @SerializedName("3")
        var pageSize: Int? = null,
        @SerializedName("4")
        var pageNumber: Int? = null
) : CBBaseRequest() {
    /**
     * The reply is a list of per-alert responses.
     */
    override fun getResponseClass(): Class<ESBGetMDAlertsResponse> {
        return ESBGetMDAlertsResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/cns/GetAlerts"
    }

}
