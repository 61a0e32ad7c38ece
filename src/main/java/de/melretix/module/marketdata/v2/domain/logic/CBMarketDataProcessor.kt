/*
 * Declares the contract for building market-data request parameters from securities or ISINs, and
 * for decoding raw byte responses into errors, typed market data or chart history.
 */
package de.melretix.module.marketdata.v2.domain.logic

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.error.CBError
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel

interface CBMarketDataProcessor {
    fun getIdNotationMarketParams(
        securities: List<CBMarketSecurity>
    ): List<CBMarketDataParams>

    /**
     * Returns a nullable list, so callers must handle both null and an empty result.
     */
    fun getIsinMarketParams(isins: Set<String>): List<CBMarketDataParams>?

    fun isKoCertificate(categoryId: String) : Boolean
    fun formatDataWithSuffix(
        data: Number?, suffix: String, empty: String
    ): String

    /**
     * Overloads build a CBError either from raw response bytes or from a plain message.
     */
    fun prepareError(data: ByteArray): CBError

    fun prepareError(message: String): CBError
    /**
     * Unlike prepareError, this accepts null bytes.
     */
    fun prepareErrorBm(data: ByteArray?): ErrorResponseBm

    /**
     * The caller picks T, and the signature does not tie it to component, so a wrong type argument
     * is not caught at compile time.
     */
    fun <T> prepareMarketData(
        component: CBMarketDataConst.COMPONENT, data: ByteArray
    ): T?

    fun prepareChartMarketData(data: ByteArray): CBHistoryDataModel?
}
