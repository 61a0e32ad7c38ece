/*
 * Subscribes to per-security price topics and relays each update to the callback, keyed by the
 * security identifier taken from the topic's last path segment. The constructor turns every params
 * entry into one topic through createTopic, and getTopics exposes that list while getTopic stays
 * null. Initial updates are logged and then handled exactly like topic updates, and service errors
 * are passed on together with the component.
 */
package de.melretix.module.marketdata.v2.service.models

import com.dortaria.diffusion.datatype.json.JSON
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.eltatro.network.utils.CBLogger
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.service.CBMarketDataService

/**
 * class to handle the generic price topic response
 */
class CBPriceTopicHandler(
        private var mComponent: CBMarketDataConst.COMPONENT?,
        params: List<CBMarketDataParams>?,
        private var mCallback: CBMarketDataService.SubscriptionCallback?
) : CBStreamingController.Callback {

    private var mTopic: String? = null
    /**
     * Holds the built topic strings rather than the params; it is filled once in init.
     */
    private var mParams: List<String>? = ArrayList()

    companion object {
        private const val TAG = "#MD#"
    }

    init {
        // Params must be non-null, and createTopic must return a topic for every entry; a null
        // component or a component not listed in createTopic yields null and the !! throws
        // NullPointerException.
        params!!.forEach { param ->
            (mParams as ArrayList<String>).add(createTopic(param)!!)
        }
        // Keeps getTopic returning null, so the streaming side sees the topics only through
        // getTopics.
        mTopic = null
    }

    /**
     * Builds the push topic for the given params, depending on the component.
     */
    private fun createTopic(param: CBMarketDataParams): String? {
        // Code type and code are read as strings and merged into one identifier by
        // CBMarketDataUtils.getSecurityIdentifier.
        val securityCodeType: String? = param.get(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE) as String?
        val securityCode: String? = param.get(CBMarketDataParams.PARAMETER.SECURITY_CODE) as String?
        val securityCodeValue = CBMarketDataUtils.getSecurityIdentifier(securityCodeType, securityCode)
        var topic: String? = null
        mComponent?.let {
            when (it) {
                CBMarketDataConst.COMPONENT.WATCHLIST_ITEM,
                CBMarketDataConst.COMPONENT.VIRTUAL_PORTFOLIO,
                CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER,
                CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH,
                CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH_RESULT,
                CBMarketDataConst.COMPONENT.NEWS_MARKET_DATA -> {
                    // Example: identifier "ABC" gives "json/price/ABC", and getKey later turns
                    // that topic back into "ABC".
                    topic = "json/price/" + securityCodeValue
                }
                CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR    -> {
                    // The leading asterisk and trailing slash are part of the topic string; getKey
                    // drops the trailing empty segment, so "*json/prices/ABC/" still yields "ABC".
                    topic = "*json/prices/" + securityCodeValue + "/"
                }
                else                                                 -> {
                }
            }
        }
        return topic
    }

    /**
     * Extracts the identifier
     */
    private fun getKey(topic: String): String {
        // Returns the last path segment after trailing empty segments are dropped, e.g.
        // "json/price/ABC" gives "ABC"; an empty topic gives "".
        return topic.split("/".toRegex()).dropLastWhile { it.isEmpty() }.lastOrNull() ?: ""
    }

    override fun getTopic(): String? = mTopic

    override fun getTopics(): List<String>? = mParams

    override fun onInitialUpdate(topic: String, response: JSON) {
        if (CBLogger.isLoggable()) {
            CBLogger.d(TAG, "onInitialUpdate JSON: $topic : ${response.toJsonString()}")
        }
        // Delegating here means that, with logging on, an initial update is logged twice, once by
        // each method.
        onTopicUpdate(topic, response)
    }

    override fun onServiceError(serviceError: CBServiceError) {
        mCallback?.onServiceError(mComponent, serviceError)
        if (CBLogger.isLoggable()) {
            CBLogger.d(TAG, "on subscription error: $mTopic : $serviceError")
        }
    }

    override fun onTopicUpdate(topic: String, response: JSON) {
        if (CBLogger.isLoggable()) {
            CBLogger.d(TAG, "onTopicUpdate JSON: $topic : ${response.toJsonString()}")
        }
        // Unlike the numeric keys of the other handlers, the key passed here is the identifier
        // string.
        mCallback?.onUpdate(mComponent, getKey(topic), response)
    }
}
