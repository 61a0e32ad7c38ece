/*
 * Builds a news feed request that Gson serializes under the keys "1" to "3". It tells the base
 * request which response class to parse and which topic name to use. Requests with equal fields
 * count as equal.
 */
package de.melretix.module.cbnews.model.webservice.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cbnews.model.webservice.response.NewsFeedResponse

/**
 * This request class supports the webservice [NewsFeedRequest]
 *
 * @param categoryList the news categories to request
 * @param channelFilter the channel filter
 */
class NewsFeedRequest(
        @SerializedName("1") var categoryList: List<String>?,
        @SerializedName("2") var channelFilter: String?
) : CBBaseRequest() {
    /**
     * Not a constructor parameter, so every request asks for 3 unless the caller sets it
     * afterwards.
     */
    @SerializedName("3")
    var fetchCount = 3

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance is never equal.
        if (other == null || NewsFeedRequest::class.java != other.javaClass) return false
        val request = other as NewsFeedRequest?
        return fetchCount == request!!.fetchCount && categoryList == request.categoryList && channelFilter == request.channelFilter
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, which agrees with equals treating two nulls as equal.
        var result = categoryList?.hashCode() ?: 0
        result = 31 * result + (channelFilter?.hashCode() ?: 0)
        result = 31 * result + fetchCount
        return result
    }

    override fun getResponseClass(): Class<out CBBaseResponse?> {
        return NewsFeedResponse::class.java
    }

    override fun getTopicName(): String {
        return TOPIC
    }

    companion object {
        private const val TOPIC = "de/consorsbank/mobile/md/v2/NewsFeedRequest"
    }
}
