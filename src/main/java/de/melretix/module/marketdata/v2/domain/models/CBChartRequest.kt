/*
 * Holds the inputs of a chart data request and turns them into a CBMarketDataParams set. getParam
 * needs securityCodeType, securityCode and resolution to be non-null, or the !! operator throws a
 * NullPointerException.
 */
package de.melretix.module.marketdata.v2.domain.models

import de.melretix.module.marketdata.v2.constant.CBMarketDataParams

class CBChartRequest(
    var mode: String?,
    var selectedToken: String?,
    var securityCodeType: String?,
    var securityCode: String?,
    var daysBack: Int,
    var extraDays: Int,
    var resolution: String?,
    var pageSize: Int,
) {

    fun getParam(): CBMarketDataParams {
        val params = CBMarketDataParams()
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, securityCodeType!!)
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, securityCode!!)
        // The lookback sent is the sum of both day counts, e.g. daysBack 30 plus extraDays 5 sends
        // 35.
        params.put(CBMarketDataParams.PARAMETER.DAYS_BACK, (daysBack + extraDays))
        params.put(CBMarketDataParams.PARAMETER.RESOLUTION, resolution!!)
        params.put(CBMarketDataParams.PARAMETER.PAGE_SIZE, pageSize)
        return params
    }
}
