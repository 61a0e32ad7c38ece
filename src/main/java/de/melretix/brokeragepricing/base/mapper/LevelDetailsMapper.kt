/*
 * Turns a backend LevelDetail into a LevelDetailBm. Missing strings become "" and missing numbers
 * become 0. The level name is resolved through StatusBarLevel.fromResponse, and each condition
 * goes through ConditionMapper, with null conditions giving an empty list.
 */
package de.melretix.brokeragepricing.base.mapper

import de.melretix.brokeragepricing.base.model.business.StatusBarLevel
import de.melretix.brokeragepricing.base.model.business.response.LevelDetailBm
import de.melretix.brokeragepricing.base.model.service.response.LevelDetail
import de.melretix.core.utilities.Transform

/**
 * Used for extracting a [LevelDetailBm], out of a given backend object [LevelDetail].
 */
class LevelDetailsMapper : Transform<LevelDetail, LevelDetailBm> {
    override fun transform(response: LevelDetail?): LevelDetailBm {
        // A null input throws here, before any field is read.
        response ?: throw IllegalArgumentException("Response is null.")
        return LevelDetailBm(
            level = response.level ?: "",
            levelId = response.levelId ?: "",
            levelName = StatusBarLevel.fromResponse(response.levelName),
            levelNo = response.levelNo ?: 0,
            lowerBoundTrades = response.lowerBoundTrades ?: 0,
            upperBoundTrades = response.upperBoundTrades ?: 0,
            conditions = response.conditions?.map { ConditionMapper().transform(it) } ?: listOf()
        )
    }
}
