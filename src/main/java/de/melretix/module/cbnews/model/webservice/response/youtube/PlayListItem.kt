/*
 * Maps one playlist item from the YouTube API and flattens its nested snippet, thumbnail and
 * content details into nullable shortcut properties. Each shortcut returns null at the first
 * missing object on its path. Duration is the only writable shortcut: setting it creates the
 * content details when needed, so it can be stored on items that came without them.
 */
package de.melretix.module.cbnews.model.webservice.response.youtube

import com.google.gson.annotations.SerializedName

/**
 * This response class supports webservice responses for Youtube webservice.
 */
class PlayListItem {
    @SerializedName("id")
    var videoId: String? = null
        private set

    @SerializedName("snippet")
    var snippet: Snippet? = null
        private set
    val title: String?
        get() = if (snippet != null) {
            snippet!!.title
        } else null

    val url: String?
        get() = if (snippet != null) {
            snippet!!.thumbnails?.standard?.url
        } else null

    /**
     * Not the same as videoId: this reads the id nested in the snippet's resourceId, while videoId
     * is the top-level "id" field.
     */
    val playlistVideoId: String?
        get() = if (snippet != null) {
            snippet!!.resourceId?.videoId
        } else null

    var duration: String?
        get() = if (contentDetails != null) {
            contentDetails!!.duration
        } else null
        // creates the content details on demand
        set(value) {
            // Creating the holder first keeps the !! below from throwing for items parsed without
            // contentDetails.
            if (contentDetails == null) {
                contentDetails = ContentDetails()
            }
            contentDetails!!.duration = value
        }
    @SerializedName("contentDetails")
    var contentDetails: ContentDetails? = null

    inner class ContentDetails {
        @SerializedName("duration")
        var duration: String? = null
    }

    inner class ResourceId {
        @SerializedName("videoId")
        var videoId: String? = null
            private set
    }

    inner class Snippet {
        @SerializedName("title")
        var title: String? = null
            private set

        @SerializedName("resourceId")
        var resourceId: ResourceId? = null
            private set

        @SerializedName("thumbnails")
        var thumbnails: ThumbNails? = null
            private set
    }

    inner class ThumbNails {
        @SerializedName("standard")
        var standard: ThumbNail? = null
            private set
    }

    inner class ThumbNail {
        @SerializedName("url")
        var url: String? = null
            private set
    }
}
