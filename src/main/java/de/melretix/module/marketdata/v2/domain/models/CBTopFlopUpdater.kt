/*
 * Applies top/flop list records to CBMarketSecurity objects as a multi-record updater. Its
 * transform override maps a JSON response to TopFlop records with TopFlopResponseMapper. Its
 * setData override merges one record into one security. The constructor's listener is stored in
 * the inherited mListener field.
 */
package de.melretix.module.marketdata.v2.domain.models

import com.dortaria.diffusion.datatype.json.JSON
import de.melretix.core.utilities.CCUtils
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.mapper.response.TopFlopResponseMapper
import de.melretix.module.marketdata.v2.service.response.mov.TopFlop

class CBTopFlopUpdater(listener: IUpdateListener) :
    CBBaseMultiRecordUpdater<TopFlop>() {

    private val mapper: TopFlopResponseMapper = TopFlopResponseMapper()

    init {
        mListener = listener
    }

    /**
     * Writes each string field only when it is non-null and non-empty, and the currency only when
     * it is non-null. Absent values keep the security's earlier data, and numeric strings are
     * converted with CCUtils.parseDoubleOrNull.
     */
    private fun updateSecurity(
        security: CBMarketSecurity,
        pNameSecurity: String?,
        pPrice: String?,
        pPerfPercent: String?,
        pIdNotation: String?,
        pIsin: String?,
        pUpdateTime: String?,
        pIsoCurrency: CBCurrency?
    ) {
        if (!pPrice.isNullOrEmpty())
            security.price = CCUtils.parseDoubleOrNull(pPrice)
        if (!pPerfPercent.isNullOrEmpty())
            security.perfPercent = CCUtils.parseDoubleOrNull(pPerfPercent)
        if (!pNameSecurity.isNullOrEmpty())
            security.securityName = pNameSecurity
        if (!pIdNotation.isNullOrEmpty())
            security.defaultIdnotation = pIdNotation
        if (!pIsin.isNullOrEmpty())
            security.isin = pIsin
        if (!pUpdateTime.isNullOrEmpty())
            security.prefDate = pUpdateTime
        if (pIsoCurrency != null)
            security.currency = pIsoCurrency
    }

    override fun transform(response: JSON): List<TopFlop> {
        return mapper.transform(response)
    }

    /**
     * The record's intradayPerformance is stored as perfPercent, and its time as prefDate. Its
     * name is stored as securityName rather than shortName.
     */
    override fun setData(security: CBMarketSecurity, securityData: TopFlop) {
        updateSecurity(security, securityData.nameSecurity, securityData.price,
            securityData.intradayPerformance, securityData.idNotation, securityData.isin,
            securityData.time, securityData.isoCurrency)
    }

}
