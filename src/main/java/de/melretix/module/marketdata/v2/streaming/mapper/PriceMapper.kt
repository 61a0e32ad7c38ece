/*
 * Turns a streamed JSON price payload into a PriceBm. The payload is written back to a JSON
 * string, Gson parses it into the Price response type, and each field is then copied across.
 * Numbers go through toString into BigDecimal, so the value comes from its decimal text. For
 * example, 0.1 becomes exactly 0.1 rather than the binary double expansion. Missing performance
 * and price values fall back to zero, while missing optional prices stay null.
 */
package de.melretix.module.marketdata.v2.streaming.mapper

import com.google.gson.Gson
import com.dortaria.diffusion.datatype.json.JSON
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.service.response.mov.Price
import de.melretix.module.marketdata.v2.streaming.model.CrossrateBm
import de.melretix.module.marketdata.v2.streaming.model.PriceBm
import java.math.BigDecimal

internal class PriceMapper : Transform<JSON?, PriceBm> {

    /**
     * One Gson instance serves every transform call.
     */
    private val gson: Gson = Gson()

    override fun transform(input: JSON?): PriceBm {
        // Throws IllegalArgumentException on null input and smart-casts input to non-null for the
        // parsing below.
        requireNotNull(input) { "Response object should not be null" }

        val priceDataDto = gson.fromJson(input.toJsonString(), Price::class.java)

        // Arguments are positional, so their order must match the PriceBm constructor exactly.
        return PriceBm(
            priceDataDto.exchange,
            priceDataDto.codeExchange,
            priceDataDto.consorsId,
            priceDataDto.idNotation,
            priceDataDto.isoCurrency,
            priceDataDto.isRealtime,
            priceDataDto.performance?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO,
            priceDataDto.performancePercent?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO,
            priceDataDto.price?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO,
            priceDataDto.priceInEur?.let { BigDecimal(it.toString()) },
            priceDataDto.priceAsk?.let { BigDecimal(it.toString()) },
            priceDataDto.priceBid?.let { BigDecimal(it.toString()) },
            priceDataDto.volumeAsk?.let { BigDecimal(it.toString()) },
            priceDataDto.volumeBid?.let { BigDecimal(it.toString()) },
            priceDataDto.numberPrices,
            priceDataDto.first?.let { BigDecimal(it.toString()) },
            priceDataDto.high?.let { BigDecimal(it.toString()) },
            priceDataDto.low?.let { BigDecimal(it.toString()) },
            priceDataDto.previousLast?.let { BigDecimal(it.toString()) },
            priceDataDto.priceY1High?.let { BigDecimal(it.toString()) },
            priceDataDto.priceY1Low?.let { BigDecimal(it.toString()) },
            priceDataDto.idUnitPrice ?: "",
            priceDataDto.datetimePrice,
            // A crossrate model is always built; missing values fall back to null currencies and a rate of one
            CrossrateBm(
                priceDataDto.crossrate?.isoCurrencyFrom,
                priceDataDto.crossrate?.isoCurrencyTo,
                priceDataDto.crossrate?.price?.let { BigDecimal(it.toString()) } ?: BigDecimal.ONE
            ),
            if (priceDataDto.totalVolume == null) {
                // A missing total volume stays null, with no zero default.
                null
            } else {
                priceDataDto.totalVolume
            },
            if (priceDataDto.exchangeRate == null) {
                // A missing exchange rate counts as 1, so conversions leave prices unchanged.
                BigDecimal.ONE
            } else {
                // Example: a rate of 1.08 becomes BigDecimal("1.08").
                BigDecimal(priceDataDto.exchangeRate.toString())
            }
        )
    }
}
