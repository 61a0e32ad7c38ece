/*
 * Receives updates for a single topic path, logs each one and maps its JSON payload in two steps
 * into an EmergencyModeResponseBm that is passed to the onUpdate callback given to the
 * constructor. Initial and later updates both go through deliverUpdate, while service errors are
 * only logged. Each instance creates its two mappers once and reuses them for every update.
 */
package de.melretix.core.handshake.model.service.topic

import com.dortaria.diffusion.datatype.json.JSON
import de.eltatro.network.base.CBStreamingController
import de.eltatro.network.diffusion.model.response.CBServiceError
import de.melretix.core.handshake.mapper.response.EmergencyModeJsonResponseMapper
import de.melretix.core.handshake.mapper.response.EmergencyModeResponseMapper
import de.melretix.core.handshake.model.business.response.EmergencyModeResponseBm
import de.melretix.core.logging.CCLogger

/**
 * @see CBStreamingController.Callback
 *
 * Diffusion topic for the emergency modes. Maps each update of the topic and passes the result to [onUpdate].
 */
class EmergencyModeTopic(private val onUpdate: (EmergencyModeResponseBm) -> Unit) : CBStreamingController.Callback {

    private val responseMapper = EmergencyModeResponseMapper()
    private val jsonResponseMapper = EmergencyModeJsonResponseMapper()

    /**
     * Any exception thrown by either mapper or by onUpdate is caught and logged here, so a failing
     * update is dropped and nothing is rethrown to the streaming controller.
     */
    private fun deliverUpdate(response: JSON) {
        try {
            CCLogger.infoWithClass(EmergencyModeTopic::class.java, "EmergencyModeTopic", """Subscription update: ${response.toJsonString()}""")
            // The order is fixed because responseMapper takes the JSON mapper's output, not the
            // raw JSON.
            val jsonResponse = jsonResponseMapper.transform(response)
            val emergencyModeResponse = responseMapper.transform(jsonResponse)
            onUpdate(emergencyModeResponse)
        } catch (e: Exception) {
            CCLogger.errorWithClass(EmergencyModeTopic::class.java, "EmergencyModeTopic", "Error while mapping and delivering result", e)
        }
    }

    override fun onInitialUpdate(topic: String, response: JSON) {
        deliverUpdate(response)
    }

    override fun onServiceError(serviceError: CBServiceError) {
        CCLogger.errorWithClass(EmergencyModeTopic::class.java, "EmergencyModeTopic", "Subscription error: $serviceError")
    }

    override fun onTopicUpdate(topic: String, response: JSON) {
        deliverUpdate(response)
    }

    override fun getTopic(): String {
        return TOPIC_PATH
    }

    /**
     * Returns null instead of a list, so the single path from getTopic is the only topic this
     * callback names.
     */
    override fun getTopics(): List<String>? {
        return null
    }

    companion object {

        private val TOPIC_PATH = "de/melretix/emergencymodes"
    }
}
