package de.eltatro.network.diffusion.model.request

/**
 * Class representing a request.
 * Contains the payload data and configuration for a single request.
 *
 * @property topic The topic of this request
 * @property jsonData JSON-serializable data to send in the payload
 * @property ackTimeout Timeout for acknowledgment (defaults to READ_TIME_OUT_FROM_CONFIG)
 */
class CBRequest(
    val topic : String,
    val jsonData: String,
    var ackTimeout: Int = READ_TIME_OUT_FROM_CONFIG
) {
    /**
     * -1 is a marker, not a duration: a request keeping this default takes its acknowledgment
     * timeout from configuration.
     */
    companion object {
        /** Signals to read the acknowledgment timeout from configuration */
        const val READ_TIME_OUT_FROM_CONFIG: Int = -1
    }
}
