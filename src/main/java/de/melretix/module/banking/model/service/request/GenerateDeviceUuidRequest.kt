package de.melretix.module.banking.model.service.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.model.service.response.GenerateDeviceUuidResponse

/**
 * Request for generating a new device binding UUID
 * based on the given [deviceToken]
 *
 * @param deviceToken Token of this device
 */
data class GenerateDeviceUuidRequest (
        @SerializedName("1")
        val deviceToken : String)
    : CBBaseRequest() {

    /**
     * Method that returns the Expected Model Response Class
     * @return The class [GenerateDeviceUuidResponse]
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        // Replies on this topic are parsed into this class.
        return GenerateDeviceUuidResponse::class.java
    }

    /**
     * Method that return the Topic where this the Request should be sent.
     *
     * @return The [String] representing the Name of the Topic for this request
     */
    override fun getTopicName(): String
    {
        // The request is routed by this exact topic string, including the v2 segment. It must
        // match what the receiving service subscribes to.
        return "de/consorsbank/mobile/mw/v2/tpp/GenerateDeviceBindingUUID"
    }
}
