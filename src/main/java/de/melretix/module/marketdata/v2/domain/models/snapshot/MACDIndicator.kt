/*
 * Three-valued MACD signal: BULLISH, BEARISH, or NONE for neither.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

enum class MACDIndicator {
    BULLISH,
    BEARISH,
    NONE
}
