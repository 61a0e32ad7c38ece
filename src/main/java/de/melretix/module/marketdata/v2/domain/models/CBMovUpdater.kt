/*
 * Applies market overview records to CBMarketSecurity objects as a multi-record updater. Its
 * transform override turns a JSON response into MarketOverviewItem records through
 * MarketOverviewResponseMapper. Its setData override copies one record onto one security. The
 * listener passed to the constructor is stored in the inherited mListener field.
 */
package de.melretix.module.marketdata.v2.domain.models

import de.melretix.core.utilities.CCUtils
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.module.marketdata.v2.mapper.response.MarketOverviewResponseMapper
import de.melretix.module.marketdata.v2.service.response.mov.MarketOverviewItem
import com.dortaria.diffusion.datatype.json.JSON

class CBMovUpdater(listener: IUpdateListener) :
    CBBaseMultiRecordUpdater<MarketOverviewItem>() {

    private val mapper: MarketOverviewResponseMapper = MarketOverviewResponseMapper()

    init {
        mListener = listener
    }

    /**
     * Merges one record into the security. Each string field is written only when it is non-null
     * and non-empty, so blank fields keep their earlier value. Numeric strings are converted with
     * CCUtils.parseDoubleOrNull.
     */
    private fun updateSecurity(
        security: CBMarketSecurity,
        pPrice: String?,
        pPerformance: String?,
        pPerfPercent: String?,
        pQuality: String?,
        pShortName: String?,
        pCurrency: CBCurrency?,
        pIdNotation: String?,
        pDateTimePrice: String?,
        pSecurityType: SecurityType?,
        pIsin: String?
        ) {
        if (!pPrice.isNullOrEmpty())
            security.price = CCUtils.parseDoubleOrNull(pPrice)
        if (!pPerformance.isNullOrEmpty())
            security.performance = CCUtils.parseDoubleOrNull(pPerformance)
        if (!pPerfPercent.isNullOrEmpty())
            security.perfPercent = CCUtils.parseDoubleOrNull(pPerfPercent)
        if (!pQuality.isNullOrEmpty())
            // String.toBoolean gives true only for "true" in any letter case, so any other
            // non-empty quality value sets isRealTime to false.
            security.isRealTime = pQuality.toBoolean()
        if (!pShortName.isNullOrEmpty())
            security.shortName = pShortName
        if (pCurrency != null)
            security.currency = pCurrency
        if (!pIdNotation.isNullOrEmpty())
            security.defaultIdnotation = pIdNotation
        if (!pDateTimePrice.isNullOrEmpty())
            security.prefDate = pDateTimePrice
        // Unlike the other fields, securityType is always overwritten, so a null type from the
        // record clears the earlier value.
        security.securityType = pSecurityType
        if (!pIsin.isNullOrEmpty())
            security.isin = pIsin

    }

    override fun transform(response: JSON): List<MarketOverviewItem> {
        return mapper.transform(response)
    }

    override fun setData(security: CBMarketSecurity, securityData: MarketOverviewItem) {
        val idNotation = securityData.idNotation
        val name = securityData.shortName
        val perfPercent = securityData.perfPercent
        val performance = securityData.performance
        val price = securityData.price
        // The raw service type string is converted to a SecurityType before the merge, and the
        // rest of the record is passed through unchanged.
        val type = SecurityType.fromService(securityData.securityType)
        updateSecurity(security, price, performance, perfPercent,
            securityData.quality, name, securityData.currency, idNotation,
            securityData.dateTimePrice, type, securityData.isin)
    }
}
