/*
 * Builds the news request URL from handshake configuration and from the request's own fields. For
 * requestType 1 the URL is the configured NTV_NEWS_URL value, unchanged. Any other type gets the
 * subscribed channels, the optional publication-date bounds, a fixed fetch count and, for type 2
 * with a non-empty ISIN, an ISIN category. If any exception occurs while building, it is logged
 * and the getter returns an empty string.
 */
package de.melretix.module.cbnews.model

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import org.apache.commons.lang.StringUtils

class CBNewsRequest(private val preferenceStorage: PreferenceStorage) {
    private var mAfterPubDate: String? = null
    private var mBeforePubdate: String? = null
    private var mChannels = ""
    /**
     * Sent as numFetch on every non-NTV URL.
     */
    private val mNumfetch = "50"

    var isin: String? = null
    // 1 loads the NTV news URL, 2 filters the news by ISIN
    var requestType:Int? = 0
    var dbLimit: Int? = null
    var dbOffset: Int? = null

    fun setBeforePubdate(mBeforePubdate: String) {
        this.mBeforePubdate = mBeforePubdate
    }

    val isIsinNews: Boolean
        get() = !StringUtils.isEmpty(isin)

    val url: String?
        get() {
            return try {
                when (requestType) {
                    1 -> CBConfigHelper.getInstance().getHandshakeValue("NTV_NEWS_URL")
                    else -> {
                        // Read on every access, so channel changes saved through the shared
                        // CBNewsChannel appear in the next URL. With only "news" on and no dates
                        // set, the result is NEWS_URL + "channel=news&numFetch=50".
                        mChannels = CBNewsChannel.getDefault(preferenceStorage).channelSForNewsRequest
                        val urlString = StringBuilder(CBConfigHelper.getInstance().getHandshakeValue("NEWS_URL") + "channel=" + mChannels)
                        mBeforePubdate?.let {
                            urlString.append("&beforePubDate=$mBeforePubdate")
                        }
                        mAfterPubDate?.let {
                            urlString.append("&afterPubDate=$mAfterPubDate")
                        }
                        urlString.append("&numFetch=$mNumfetch")
                        // The ISIN category is added only for type 2 and only when
                        // StringUtils.isEmpty(isin) is false.
                        if (requestType == 2 && !StringUtils.isEmpty(isin)) {
                            urlString.append("&category=ISIN_$isin")
                        }
                        urlString.toString()
                    }
                }
            } catch (e: Exception) {
                // The exception is logged and swallowed here, so callers see an empty string
                // rather than null or a thrown error.
                CCLogger.errorWithClass(CBNewsRequest::class.java, TAG, "error on getting news URL", e)
                ""
            }
        }

    companion object {
        private val TAG = CBNewsRequest::class.simpleName ?: ""
    }
}
