/*
 * Holds constants shared by the news module: YouTube Data API request URLs with URL-encoded field
 * filters, the news type codes that pick a request in CBNewsFacadeImpl.getNews, and the refresh
 * timing.
 */
package de.melretix.module.cbnews

object CBNewsUtils {
    interface VideoNews {
        companion object {
            private const val YOU_TUBE_API_URL = "https://www.googleapis.com/youtube/v3/"
            private const val PARAM_GOOGLE_API_KEY = "&key=YOUR_GOOGLE_API_KEY"

            const val VIDEO_DETAILS_URL = YOU_TUBE_API_URL + "videos?part=contentDetails&fields=items(contentDetails%2Fduration%2Cid)" + PARAM_GOOGLE_API_KEY

            const val PLAYLIST_ITEMS_URL = YOU_TUBE_API_URL + "playlistItems?part=snippet&fields=items(snippet(resourceId%2FvideoId%2Cthumbnails%2Fstandard%2Furl%2Ctitle))" + PARAM_GOOGLE_API_KEY
        }

    }

    interface NewsType {
        companion object {
            /**
             * CBNewsFacadeImpl.getNews matches these codes: 0 sends a bulk request, 1 a general
             * request and 2 an NTV request.
             */
            const val ALL_NEWS: Int = 0
            const val GENERAL_NEWS: Int = 1
            const val NTV_NEWS: Int = 2
        }
    }

    //time in seconds
    const val INTIAL_DELAY: Long = 0
    /**
     * Used with INTIAL_DELAY as seconds by scheduleAtFixedRate. An auto-refreshed request
     * therefore runs at once and then every 300 s, which is five minutes.
     */
    const val REFRESH_TIME: Long = 300
    const val MAX_NEWS: Int = 100
    const val REQUEST_PAGE_COUNT: Int = 50
}
