/*
 * Maps each of the four service analyst opinions to the business AnalystOpinion of the same name;
 * because the when has no else, an unmapped new constant fails compilation.
 */
@file:JvmName("SecuritiesRecommendationsResponseMapperKt")

package de.melretix.module.analyzes.mapper

import de.melretix.module.analyzes.model.business.AnalystOpinion
import de.melretix.module.analyzes.model.service.EsbAnalystOpinion

fun EsbAnalystOpinion.toBm(): AnalystOpinion = when (this) {
    EsbAnalystOpinion.BUY -> AnalystOpinion.BUY
    EsbAnalystOpinion.HOLD -> AnalystOpinion.HOLD
    EsbAnalystOpinion.REDUCE -> AnalystOpinion.REDUCE
    EsbAnalystOpinion.SELL -> AnalystOpinion.SELL
}
