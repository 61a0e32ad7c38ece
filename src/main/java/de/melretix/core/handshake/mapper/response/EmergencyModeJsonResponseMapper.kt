/*
 * Turns a diffusion JSON value into an EmergencyModeResponse by way of its JSON string and Gson.
 */
package de.melretix.core.handshake.mapper.response

import com.google.gson.Gson
import com.dortaria.diffusion.datatype.json.JSON

import de.melretix.core.handshake.model.service.response.EmergencyModeResponse
import de.melretix.core.utilities.Transform

class EmergencyModeJsonResponseMapper : Transform<JSON?, EmergencyModeResponse> {

    private val gson = Gson()

    override fun transform(input: JSON?): EmergencyModeResponse {
        // A null input throws IllegalArgumentException with this message, not a null result.
        val jsonBody = requireNotNull(input) { "Response object should not be null" }
        return gson.fromJson(jsonBody.toJsonString(), EmergencyModeResponse::class.java)
    }
}
