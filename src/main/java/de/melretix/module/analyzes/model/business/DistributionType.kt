/*
 * Two values, REINVEST or DISTRIBUTE, held by FundsRecommendation.distribution.
 */
package de.melretix.module.analyzes.model.business

enum class DistributionType { REINVEST, DISTRIBUTE }
