/*
 * Converts a security response's holdings into top-position models, using 0.0 for a missing
 * percentage and an empty string for a missing instrument name.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.snapshot.TopPositionBm
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

object TopPositionResponseMapper :
    Transform<CustomizedSecurityResponse?, List<TopPositionBm>> {

    /**
     * The declared return type is nullable, but orEmpty turns a null response or null holdingList
     * into an empty list.
     */
    override fun transform(response: CustomizedSecurityResponse?): List<TopPositionBm>? =
        response?.holdingList?.map {
            TopPositionBm(
                investmentPct = it.investmentPct?.toDouble() ?: 0.0,
                nameInstrument = it.nameInstrument.orEmpty()
            )
        }.orEmpty()
}
