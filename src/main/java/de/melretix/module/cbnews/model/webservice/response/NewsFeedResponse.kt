/*
 * Parses a news feed reply into day groups under key "1", flagged as not secured.
 */
package de.melretix.module.cbnews.model.webservice.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * This class supports webservice responses for the webservice [NewsFeedRequest]
 */
class NewsFeedResponse : CBBaseResponse() {
    @SerializedName("1")
    private var dayGroupedNewsResponsesList: MutableList<DayGroupedNewsResponse>? = null
    /**
     * A missing key "1" reads as a new empty list, never null.
     */
    val dayGroupedNewsResponses: List<DayGroupedNewsResponse>
        get() = dayGroupedNewsResponsesList ?: ArrayList()

    override fun isSecuredResponse(): Boolean {
        return false
    }
}
