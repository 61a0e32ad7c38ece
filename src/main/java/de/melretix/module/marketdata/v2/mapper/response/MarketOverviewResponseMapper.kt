/*
 * Parses a JSON payload that must be a top-level array into a list of MarketOverviewItem. It
 * streams through a JsonReader and binds one element at a time with Gson.
 */
package de.melretix.module.marketdata.v2.mapper.response

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.dortaria.diffusion.datatype.json.JSON
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.service.response.mov.MarketOverviewItem
import java.io.StringReader

internal class MarketOverviewResponseMapper : Transform<JSON, List<MarketOverviewItem>> {

    override fun transform(response: JSON?): List<MarketOverviewItem> {
        if (response == null)
            throw IllegalArgumentException("Response object should not be null")

        val jsonReader = JsonReader(StringReader(response.toJsonString()))
        // Lenient mode lets the reader accept some non-standard JSON syntax instead of failing.
        jsonReader.isLenient = true

        val marketOverviews = mutableListOf<MarketOverviewItem>()

        // This throws if the payload is not an array, and an empty array yields an empty list.
        jsonReader.beginArray()
        val gson = Gson()

        while (jsonReader.hasNext()) {
            val item = gson.fromJson<MarketOverviewItem>(jsonReader, MarketOverviewItem::class.java)
            marketOverviews.add(item)
        }

        jsonReader.endArray()
        jsonReader.close()

        return marketOverviews
    }
}
