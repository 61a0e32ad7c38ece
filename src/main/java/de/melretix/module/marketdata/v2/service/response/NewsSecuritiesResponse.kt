/*
 * Response listing securities under key "1" and failed ids under key "2". It reports itself as not
 * secured.
 */
package de.melretix.module.marketdata.v2.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class NewsSecuritiesResponse : CBBaseResponse() {

    @SerializedName("1")
    var securities: List<NewsSecurityResponse>? = null
        get() = if (field == null) {
            ArrayList()
        } else {
            field
        }

    @SerializedName("2")
    var failedIds: List<String>? = null

    override fun isSecuredResponse(): Boolean {
        return false
    }
}
