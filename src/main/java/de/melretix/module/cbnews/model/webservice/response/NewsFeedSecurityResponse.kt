/*
 * Maps one news item from the reply, each field under a numeric key from "1" to "14". Every field
 * stays null when its key is absent, except the category list, which reads as empty. Like the feed
 * response, it reports itself as not secured.
 */
package de.melretix.module.cbnews.model.webservice.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * This response class supports webservice responses for the webservice [NewsFeedRequest]
 */
class NewsFeedSecurityResponse : CBBaseResponse() {
    /**
     * A boxed Long, so an absent id stays null rather than turning into 0.
     */
    @SerializedName("1")
    var id: Long? = null

    @SerializedName("2")
    var authorName: String? = null

    @SerializedName("3")
    var content: String? = null

    @SerializedName("4")
    var image: String? = null

    @SerializedName("5")
    var link: String? = null

    @SerializedName("6")
    var newsDescription: String? = null

    /**
     * The date is kept as a number while the time comes as text, and both are optional.
     */
    @SerializedName("7")
    var publishDate: Long? = null

    @SerializedName("8")
    var publishTime: String? = null

    @SerializedName("9")
    var requestType: String? = null

    @SerializedName("10")
    var newsType: String? = null

    @SerializedName("11")
    var title: String? = null

    @SerializedName("12")
    var video: String? = null

    @SerializedName("13")
    var isin: String? = null

    /**
     * A list of categories of the news; empty if none were sent.
     */
    @SerializedName("14")
    var newsCategoryList: List<String>? = null
        get() = field ?: ArrayList()

    override fun isSecuredResponse(): Boolean {
        return false
    }
}
