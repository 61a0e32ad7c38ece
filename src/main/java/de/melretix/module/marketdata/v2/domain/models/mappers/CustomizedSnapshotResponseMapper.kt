package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

object CustomizedSnapshotResponseMapper :
    Transform<CustomizedSecurityResponse?, CBMarketSecurity> {

    /**
     * A null response yields a security whose fields are all null, except realtime and
     * isSavingsPlanAllowed, which default to false.
     */
    override fun transform(response: CustomizedSecurityResponse?): CBMarketSecurity {
        return CBMarketSecurity(
            isin = response?.isin,
            wkn = response?.wkn,
            purch = response?.price?.toDouble(),
            changePercent = response?.performancePct?.toDouble(),
            first = response?.first?.toDouble(),
            highP = response?.high?.toDouble(),
            lowP = response?.low?.toDouble(),
            perfClosePrice = response?.previousLast?.toDouble(),
            idUnitPrice = response?.idUnitPrice,
            nameSecurity = response?.nameSecurity,
            nameSecurityShort = response?.nameSecurityShort,
            realtime = response?.realtime ?: false,
            isoCurrencyCode = response?.isoCurrency,
            nameBranch = response?.nameBranch,
            nameIssuer = response?.nameIssuer,
            isoCountry = response?.isoCountry,
            nameCategory = response?.nameCategory,
            typeSecurity = SecurityType.fromService(response?.customizedSecurityType),
            nameSecurityType = response?.nameSecurityType,
            nameSubSecurityType = response?.nameSubSecurityType,
            exchangeName = response?.exchangeName,
            exchangeCode = response?.exchangeCode,
            performance1y = response?.performance?.toDouble(),
            isSavingsPlanAllowed = response?.isSavingsplanAllowed ?: false
        ).apply { defaultIdnotation = response?.idNotation }
    }
}
