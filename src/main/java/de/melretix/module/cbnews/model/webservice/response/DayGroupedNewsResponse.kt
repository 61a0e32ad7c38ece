/*
 * Holds one day label with the news items parsed for it; a missing list reads as empty.
 */
package de.melretix.module.cbnews.model.webservice.response

import com.google.gson.annotations.SerializedName

class DayGroupedNewsResponse {
    @SerializedName("1")
    var newsFeedSecurityResponses: List<NewsFeedSecurityResponse>? = null
        get() = field ?: ArrayList()

    @SerializedName("2")
    var groupedDay: String? = null
}
