/*
 * Copies base fee, commission, minimum fee and maximum fee from a backend Condition into a
 * ConditionBm without changing them; a null input throws IllegalArgumentException.
 */
package de.melretix.brokeragepricing.base.mapper

import de.melretix.brokeragepricing.base.model.business.response.ConditionBm
import de.melretix.brokeragepricing.base.model.service.response.Condition
import de.melretix.core.utilities.Transform

/**
 * Used for extracting a [ConditionBm], out of a given backend object [Condition].
 */
class ConditionMapper : Transform<Condition, ConditionBm> {
    override fun transform(response: Condition?): ConditionBm {
        response ?: throw IllegalArgumentException("Response is null.")
        return ConditionBm(
            baseFee = response.baseFee,
            commission = response.commission,
            minFee = response.minFee,
            maxFee = response.maxFee
        )
    }
}
