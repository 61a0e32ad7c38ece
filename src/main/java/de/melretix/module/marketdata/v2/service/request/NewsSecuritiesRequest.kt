/*
 * Builds a news request for a list of security ids, and names the topic and the response class
 * used to parse the reply.
 */
package de.melretix.module.marketdata.v2.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.service.response.NewsSecuritiesResponse

class NewsSecuritiesRequest

    : CBBaseRequest() {

    // Both the list and its entries may be null.
    @SerializedName("1")
    var securityIds: List<String?>? = null

    override fun getTopicName(): String =
        "de/consorsbank/mobile/md/v2/NewsSecurityDetails"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        NewsSecuritiesResponse::class.java
}
