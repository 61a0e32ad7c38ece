/*
 * Flattens a possibly null security response into a market security model. Numeric price and
 * performance fields are converted to Double, and names, codes, exchange data and classification
 * data are copied as they are. Nullable targets stay null when the response or the source field is
 * missing, while the real-time and savings-plan flags default to false. The notation id is
 * assigned in an apply block after construction instead of through the constructor.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

object CustomizedSnapshotResponseMapper :
    Transform<CustomizedSecurityResponse?, CBMarketSecurity> {

    override fun transform(response: CustomizedSecurityResponse?): CBMarketSecurity {
        // wkn is stored as homeCode and first as openingPrice. The security type is resolved
        // through SecurityType.fromService, which receives null whenever the response is null.
        return CBMarketSecurity(
            isin = response?.isin,
            homeCode = response?.wkn,
            price = response?.price?.toDouble(),
            perfPercent = response?.performancePct?.toDouble(),
            openingPrice = response?.first?.toDouble(),
            highestPrice = response?.high?.toDouble(),
            lowestPrice = response?.low?.toDouble(),
            previousLast = response?.previousLast?.toDouble(),
            unitPrice = response?.idUnitPrice,
            securityName = response?.nameSecurity,
            shortName = response?.nameSecurityShort,
            isRealTime = response?.realtime ?: false,
            currency = response?.isoCurrency,
            branchName = response?.nameBranch,
            issuerName = response?.nameIssuer,
            isoCountryName = response?.isoCountry,
            nameCategory = response?.nameCategory,
            securityType = SecurityType.fromService(response?.customizedSecurityType),
            securityTypeName = response?.nameSecurityType,
            subSecurityTypeName = response?.nameSubSecurityType,
            stockExchangeName = response?.exchangeName,
            stockExchangeCode = response?.exchangeCode,
            performance = response?.performance?.toDouble(),
            isSavingsplanAllowed = response?.isSavingsplanAllowed ?: false
        ).apply { defaultIdnotation = response?.idNotation }
    }
}
