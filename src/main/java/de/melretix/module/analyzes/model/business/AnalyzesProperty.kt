/*
 * Five constant keys, with ordinals running from CHART at 0 to DIVIDEND_YIELD at 4.
 */
package de.melretix.module.analyzes.model.business

enum class AnalyzesProperty { CHART, BRANCH, LAND, KGV, DIVIDEND_YIELD }
