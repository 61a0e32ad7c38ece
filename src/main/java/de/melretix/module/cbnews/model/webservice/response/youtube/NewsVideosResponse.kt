package de.melretix.module.cbnews.model.webservice.response.youtube

import com.google.gson.annotations.SerializedName

/**
 * This response class supports webservice responses for Youtube webservice.
 */
class NewsVideosResponse {
    /**
     * This is null when the response has no "items" key, so callers must check it.
     */
    @SerializedName("items")
    var playlistItems: List<PlayListItem>? = null
        private set
}
