/*
 * Deserializes a JSON payload into a single Price with Gson and rejects a null payload with
 * IllegalArgumentException.
 */
package de.melretix.module.marketdata.v2.mapper.response

import com.google.gson.Gson
import com.dortaria.diffusion.datatype.json.JSON
import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.service.response.mov.Price

internal class PriceResponseMapper : Transform<JSON, Price> {
    /**
     * One Gson instance is kept per mapper and reused for every call.
     */
    private val gson = Gson()

    override fun transform(response: JSON?): Price {
        if (response == null)
            throw IllegalArgumentException("Response object should not be null")

        return gson.fromJson<Price>(response.toJsonString(), Price::class.java)
    }
}
