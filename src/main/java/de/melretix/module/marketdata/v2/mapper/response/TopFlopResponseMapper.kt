/*
 * Streams a JSON array payload into a list of TopFlop, binding each element with Gson in array
 * order. A null payload throws IllegalArgumentException.
 */
package de.melretix.module.marketdata.v2.mapper.response

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.dortaria.diffusion.datatype.json.JSON
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.service.response.mov.TopFlop
import java.io.StringReader

internal class TopFlopResponseMapper : Transform<JSON, List<TopFlop>> {

    override fun transform(response: JSON?): List<TopFlop> {
        if (response == null)
            throw IllegalArgumentException("Response object should not be null")

        val jsonReader = JsonReader(StringReader(response.toJsonString()))
        // Lenient parsing tolerates some non-standard JSON syntax in the payload.
        jsonReader.isLenient = true

        val topFlops = mutableListOf<TopFlop>()

        // The payload must be a top-level array or this call throws, and an empty array returns an
        // empty list.
        jsonReader.beginArray()
        val gson = Gson()

        while (jsonReader.hasNext()) {
            val topFlop = gson.fromJson<TopFlop>(jsonReader, TopFlop::class.java)
            topFlops.add(topFlop)
        }

        jsonReader.endArray()
        jsonReader.close()

        return topFlops
    }
}
