/*
 * Builds chart image URLs by appending the chart mode and query parameters to a base link read
 * from the handshake value IDMS_GRAPH_LINK. The constructor is private, so the single instance
 * comes from getInstance.
 */
package de.melretix.core.imaging.impl

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.imaging.CCImageURLHelper

/**
 * Helper class to handle image url building.
 */
class CCImageURLHelperImpl
/**
 * Constructor of image url helper.
 */
private constructor() : CCImageURLHelper {

    // With base B, chartMode M, securityCodeType T, securityCode C, size S and timeSpan Y, this
    // returns BM?T=C&SIZE=S&TIME_SPAN=Y, with the values appended as given.
    override fun buildImageUrl(chartMode: String, securityCode: String, size: String, timeSpan: String, securityCodeType: String): String {
        return StringBuilder(CBConfigHelper.getInstance().getHandshakeValue("IDMS_GRAPH_LINK"))
                .append(chartMode)
                .append("?")
                .append(securityCodeType)
                .append("=")
                .append(securityCode)
                .append("&SIZE=")
                .append(size)
                .append("&TIME_SPAN=")
                .append(timeSpan)
                .toString()
    }

    interface ChartMode {
        companion object
    }

    interface ChartTimeSpan {
        companion object
    }

    companion object {
        private var instance: CCImageURLHelperImpl? = null

        fun getInstance(): CCImageURLHelperImpl {
            if (instance == null) {
                CCImageURLHelperImpl.instance = CCImageURLHelperImpl()
            }

            return instance!!
        }
    }

}
