/*
 * Wraps a single cost id in a request for detailed ex-ante order costs, bound to
 * MWExAnteOrderCostDetailedResponse and a fixed topic. Unlike the calculation request, the id is a
 * public mutable property that is set after construction and sent under key "1".
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.service.response.order.MWExAnteOrderCostDetailedResponse

class MWExAnteOrderCostDetailedRequest : CBBaseRequest() {
    @SerializedName("1")
    var costId: String? = null
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWExAnteOrderCostDetailedResponse::class.java
    }

    override fun getTopicName(): String {
        return TOPIC_NAME
    }

    companion object {
        private const val TOPIC_NAME =
            "de/consorsbank/mobile/mw/v2/trading/ExAnteOrderCostDetailed"
    }
}
