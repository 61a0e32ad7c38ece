/*
 * Two values, ACTIVE or ETF, held by FundsRecommendation.fundType.
 */
package de.melretix.module.analyzes.model.business

enum class FundType { ACTIVE, ETF }
