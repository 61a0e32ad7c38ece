/*
 * Turns a JSON payload into one StockExchangePrice by writing it out as a string and letting Gson
 * bind it. A null payload throws IllegalArgumentException.
 */
package de.melretix.module.marketdata.v2.mapper.response

import com.google.gson.Gson
import com.dortaria.diffusion.datatype.json.JSON
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.service.response.mov.StockExchangePrice

internal class StockExchangePriceMapper : Transform<JSON, StockExchangePrice> {
    /**
     * This instance is created once per mapper and shared across transform calls.
     */
    private val gson = Gson()

    override fun transform(response: JSON?): StockExchangePrice {
        if (response == null)
            throw IllegalArgumentException("Response object should not be null")

        return gson.fromJson<StockExchangePrice>(
            response.toJsonString(),
            StockExchangePrice::class.java
        )
    }
}
