package de.melretix.wlvp.base.model.business.response

import de.melretix.core.utilities.divideScaled
import de.melretix.module.marketdata.v2.domain.models.SecurityType
import java.math.BigDecimal

/**
 * Calculates the current value of the item as absolute value.
 * If a division fails with an [ArithmeticException], the current value is set to 0.
 * @param currentExchangeRate: the current exchange rate.
 * If the type of security is Currency, then the current value is not calculated by the exchange
 * rate, but rather by the nominal divided by the current price of the security.
 * Also represents a unit price as percent. In this case, divide by the currentExchange rate AND
 * 100.
 */
internal fun WatchlistItemBm.getCurrentValue(currentExchangeRate: BigDecimal): BigDecimal {
    // Any ArithmeticException thrown by divideScaled in any branch, such as one from a zero
    // divisor, yields ZERO instead of propagating.
    return try {
        when {
            // Checked before the type, so a percent-quoted item of type CURRENCIES still uses the
            // percent formula.
            idUnitPrice == "percent" -> {
                // E.g. price 98.5 and nominal 1000 give 985, which at exchange rate 1.1 becomes
                // about 895.45.
                val currentValuePercent = currentPrice.multiply(securityNominalAmount).divideScaled(BigDecimal.valueOf(100))
                currentValuePercent.divideScaled(currentExchangeRate)
            }
            type == SecurityType.CURRENCIES -> {
                // The exchange rate is not used here; e.g. nominal 1000 at price 1.25 gives 800.
                securityNominalAmount.divideScaled(currentPrice)
            }
            else -> {
                val currentValueNonPercent = currentPrice.multiply(securityNominalAmount)
                currentValueNonPercent.divideScaled(currentExchangeRate)
            }
        }
    } catch (e: ArithmeticException) {
        BigDecimal.ZERO
    }
}

/**
 * Calculates the total cost of the item including fee as absolute value.
 * If a division fails with an [ArithmeticException], the total cost is set to 0.
 * The cost is converted with the buy exchange rate of the item.
 * If the type of security is Currency, then the total cost is the nominal divided by the
 * buy exchange rate, plus the fee.
 * Also represents a unit price as percent. In this case, divide by the buyExchange rate AND
 * 100.
 */
internal fun WatchlistItemBm.getTotalCost(): BigDecimal {
    return try {
        when {
            idUnitPrice == "percent" -> {
                val costPercent =
                    buyPrice.multiply(securityNominalAmount).divideScaled(BigDecimal.valueOf(100))
                // The fee is added after conversion, so it is never divided by the exchange rate.
                costPercent.divideScaled(buyExchangeRate) + feeAmount
            }
            type == SecurityType.CURRENCIES -> {
                securityNominalAmount.divideScaled(buyExchangeRate) + feeAmount
            }
            else -> {
                val costNonPercent = buyPrice.multiply(securityNominalAmount)
                costNonPercent.divideScaled(buyExchangeRate) + feeAmount
            }
        }
    } catch (e: ArithmeticException) {
        // A failed division drops the fee as well; the result is ZERO, not feeAmount.
        BigDecimal.ZERO
    }
}

/**
 * Calculates the performance of the watchlist item as relative value (in percent).
 * If the invested capital is 0, the performance is set to 0.
 */
internal fun WatchlistItemBm.getPerformancePercent(): BigDecimal {
    return try {
        // E.g. current value 1100 and invested capital 1000 give 100 / 1000 * 100 = 10. Scaling by
        // 100 happens after divideScaled, so its rounding applies to the fraction.
        val diff = currentValue.subtract(investedCapital)
        (diff.divideScaled(investedCapital) * BigDecimal.valueOf(100))
    } catch (e: ArithmeticException) {
        BigDecimal.ZERO
    }
}

/**
 * Calculates the previous value of the item as absolute value.
 * If a division fails with an [ArithmeticException], the previous value is set to 0.
 * @param currentExchangeRate: the current exchange rate.
 * If the type of security is Currency, then the previous value is not calculated by the exchange
 * rate, but rather by the nominal divided by the previous price of the security.
 * Also represents a unit price as percent. In this case, divide by the currentExchange rate AND
 * 100.
 */
internal fun WatchlistItemBm.getPreviousValue(currentExchangeRate: BigDecimal): BigDecimal {
    return try {
        when {
            idUnitPrice == "percent" -> {
                val previousValuePercent = previousLast.multiply(securityNominalAmount).divideScaled(BigDecimal.valueOf(100))
                previousValuePercent.divideScaled(currentExchangeRate)
            }
            type == SecurityType.CURRENCIES -> {
                // The previous price is the divisor and the exchange rate is not used, as in
                // getCurrentValue.
                securityNominalAmount.divideScaled(previousLast)
            }
            else -> {
                val previousValueNonPercent = previousLast.multiply(securityNominalAmount)
                previousValueNonPercent.divideScaled(currentExchangeRate)
            }
        }
    } catch (e: ArithmeticException) {
        BigDecimal.ZERO
    }
}
