/*
 * Converts the securities items of a possibly null security response into top-volume entries,
 * returning an empty list when the response or its item list is null.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopVolumesSecurityData
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

object TopVolumesResponseMapper :
    Transform<CustomizedSecurityResponse?, List<TopVolumesSecurityData>> {

    override fun transform(response: CustomizedSecurityResponse?) =
        response?.securitiesItems?.map {
            // A missing money range becomes 0.0 and a missing short name or notation id becomes an
            // empty string, while currency is passed on as it is, even when null.
            TopVolumesSecurityData(
                moneyRange = it.moneyRange?.toDouble() ?: 0.0,
                currency = it.isoCurrency,
                nameSecurityShort = it.nameSecurityShort.orEmpty(),
                idNotation = it.idNotation.orEmpty()
            )
        }.orEmpty()
}
