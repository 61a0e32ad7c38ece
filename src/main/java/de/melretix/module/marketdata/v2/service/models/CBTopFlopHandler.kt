/*
 * Builds the single push topic for a tops, flops or DAX tops/flops component at construction and
 * forwards updates to the callback with a numeric key derived from the topic. initTopics resolves
 * the security code from the params, converting ID_NOTATION codes through
 * CBMarketDataUtils.getConsorsId, and then adds at most one topic. getKey compares incoming topics
 * against the same strings, so both must use the same mSecurityCode. Errors are logged and passed
 * on.
 */
package de.melretix.module.marketdata.v2.service.models

import com.dortaria.diffusion.datatype.json.JSON
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.eltatro.network.utils.CBLogger
import de.melretix.core.logging.CCLogger
import de.melretix.module.marketdata.v2.CBMarketDataUtils
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.service.CBMarketDataService

/**
 * Handles the tops, flops and DAX tops/flops push topics.
 */
class CBTopFlopHandler(private val mComponent: CBMarketDataConst.COMPONENT,
                       private val mParam: CBMarketDataParams?,
                       private val mCallback: CBMarketDataService.SubscriptionCallback): CBStreamingController.Callback {

    /**
     * Assigned by initTopics from init, so it is set before getTopics can be called.
     */
    private lateinit var mTopics: MutableList<String>
    private var mSecurityCode: String? = null

    init {
        initTopics()
    }

    override fun getTopic(): String? = null

    override fun getTopics(): List<String> = mTopics

    override fun onInitialUpdate(topic: String, response: JSON) {
        CCLogger.debug(TAG, "onInitialUpdate JSON: $topic : ${response.toJsonString()}")
        onTopicUpdate(topic, response)
    }

    override fun onServiceError(serviceError: CBServiceError) {
        CBLogger.e(TAG, "Error $serviceError")
        mCallback.onServiceError(mComponent, serviceError)
    }

    override fun onTopicUpdate(topic: String, response: JSON) {
        CCLogger.debug(TAG, "onTopicUpdate JSON: $topic : ${response.toJsonString()}")
        mCallback.onUpdate(mComponent, getKey(topic), response)
    }

    companion object {
        private const val TAG: String = "CBTopFlopHandler"
    }

    private fun getKey(topic: String): Int {
        return when {
            // With null params mSecurityCode stays null and string concatenation yields
            // "json/tops/null", which matches the topic built in initTopics the same way.
            topic == "json/tops/" + mSecurityCode   -> 14
            topic == "json/flops/" + mSecurityCode  -> 15
            // This topic does not depend on the params; unknown topics get -1.
            topic == "json/topsnflops/846900"       -> 16
            else                                    -> -1
        }
    }

    /**
     * init for the different kind of topics
     */
    private fun initTopics() {
        mTopics = mutableListOf()
        // Without params the security code stays null.
        mParam?.let {
            val securityCodeType: String? = it.get(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE) as String?
            val securityCode: String? = mParam.get(CBMarketDataParams.PARAMETER.SECURITY_CODE) as String?
            mSecurityCode = if ("ID_NOTATION" == securityCodeType) {
                CBMarketDataUtils.getConsorsId(securityCode)
            } else {
                securityCode
            }
        }
        when (mComponent) {
            CBMarketDataConst.COMPONENT.SNAPSHOT_TOP -> {
                mTopics.add("json/tops/" + mSecurityCode)
            }

            CBMarketDataConst.COMPONENT.SNAPSHOT_FLOP -> {
                mTopics.add("json/flops/" + mSecurityCode)
            }

            CBMarketDataConst.COMPONENT.DAX_TOP_FLOP -> {
                mTopics.add("json/topsnflops/846900")
            }

            else -> {
            }
        }
    }

}
