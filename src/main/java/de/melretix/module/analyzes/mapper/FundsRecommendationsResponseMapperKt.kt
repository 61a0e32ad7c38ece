/*
 * Translates the service distribution and fund type enums one to one into their business
 * counterparts for the funds response mapper.
 */
@file:JvmName("FundsRecommendationsResponseMapperKt")

package de.melretix.module.analyzes.mapper

import de.melretix.module.analyzes.model.business.DistributionType
import de.melretix.module.analyzes.model.business.FundType
import de.melretix.module.analyzes.model.service.EsbDistributionType
import de.melretix.module.analyzes.model.service.EsbFundType

/**
 * The when has no else, so adding a service constant breaks compilation until it is mapped here.
 */
fun EsbDistributionType.toBm(): DistributionType = when (this) {
    EsbDistributionType.REINVEST -> DistributionType.REINVEST
    EsbDistributionType.DISTRIBUTE -> DistributionType.DISTRIBUTE
}

fun EsbFundType.toBm(): FundType = when (this) {
    EsbFundType.ACTIVE -> FundType.ACTIVE
    EsbFundType.ETF -> FundType.ETF
}
